package org.talvolio.android.beans;

import java.util.List;

/**
 * A dashboard's lines and items, with fields named as the content service's JSON keys.
 */
public class DashboardInfo
{
	public static class Line
	{
		public String name;
		public String description;
		public List<Item> items;
	}

	public static class Item
	{
		public String name;
		public String view_start_at;
		public String view_end_at;
		public String event_start_at;
		public String event_end_at;
		public boolean isView;
		public boolean isEventNow;
	}
}
