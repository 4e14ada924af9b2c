/*
 * Feeds a list widget with one row per ArtistInfo, showing the artist's name and a square image
 * loaded through the supplied ImageLoader. The constructor stores the list, its size, an inflater
 * and a Point, and getView builds each row from them.
 */
package com.cb.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.sources.ArtistInfo;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LazyAdapterForBookMark extends BaseAdapter {
    private Activity activity;
    private List<ArtistInfo> celebs;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    private int size;
    private Point point;
    
    public LazyAdapterForBookMark(Activity a, List<ArtistInfo> celebs, Point p, ImageLoader _loader) {
        activity = a;
        this.celebs = celebs;
        // The count is read only once, here, so adding or removing artists later does not change
        // getCount until a new adapter is built.
        size = this.celebs.size(); 
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = _loader;
        point = p;
    }

    public int getCount() {
        return size;
    }

    public Object getItem(int position) {
        // getItem and getItemId both return the position, not the ArtistInfo, so the artist itself
        // is only reached inside getView.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = inflater.inflate(R.layout.item_cb_artist_for_favorite, null);
        ArtistInfo cArtist = celebs.get(position);
        
        TextView tvArtistName = (TextView) vi.findViewById(R.id.tvArtistName);
        tvArtistName.setText(cArtist.name);
        
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        
        // The image is a square whose side is one sixth of the Point's y. For y = 1920 that is 320
        // pixels, and integer division drops any remainder.
        int ivWidth = point.y/6;
        int ivHeight = point.y/6;
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
        image.setLayoutParams(layoutParams);
        imageLoader.displayImage(cArtist.image, image);
        return vi;
    }
  
}
