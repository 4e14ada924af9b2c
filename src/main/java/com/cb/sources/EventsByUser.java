/*
 * Three event lists from one JSON response, under the keys featured, favorite and all. Each starts
 * as an empty list.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class EventsByUser {

	@Key
	public List<EventInfo> featured = new ArrayList<EventInfo>();
	@Key
	public List<EventInfo> favorite = new ArrayList<EventInfo>();
	@Key
	public List<EventInfo> all = new ArrayList<EventInfo>();

}
