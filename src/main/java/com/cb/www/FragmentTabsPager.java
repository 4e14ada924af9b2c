/*
 * The home screen links action-bar tabs and a ViewPager both ways: selecting a tab moves the
 * pager, and swiping to a page selects the matching tab. Each page is a ListFragmentConcerts whose
 * "type" argument comes from TYPES by position. TYPES and TITLES must therefore keep the same
 * length and order.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renralio.www.R;

/**
 * The home screen: one page of events for each tab, featured, favorite and all.
 */
@SuppressLint("NewApi")
public class FragmentTabsPager extends BaseSherlockFragmentActivity implements ActionBar.TabListener,
		ViewPager.OnPageChangeListener {

	private static final String[] TYPES = {"featured", "favorite", "all"};
	private static final String[] TITLES = {"Featured", "Favorites", "All"};
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs_pager);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter calls getItem only when it has no fragment for a position yet, so
		// each page gets its arguments once. StandIn.tab finds these pages by the
		// "android:switcher:" tag this adapter assigns.
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				args.putString("type", TYPES[position]);
				ListFragmentConcerts fragment = new ListFragmentConcerts();
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return TYPES.length;
			}
		});
		mViewPager.setOnPageChangeListener(this);

		ActionBar bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in TITLES order, so tab i, pager page i and TYPES[i] always match.
		for (String title : TITLES) {
			bar.addTab(bar.newTab().setText(title).setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab strip in step after a swipe. The onTabSelected this triggers then sets the
		// pager to the page it already shows.
		getActionBar().setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
