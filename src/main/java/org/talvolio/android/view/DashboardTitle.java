/*
 * A horizontal LinearLayout, the default orientation, holding two TextViews: title first,
 * description second. The setters only change their text.
 */
package org.talvolio.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A line's title and description, side by side.
 */
public class DashboardTitle extends LinearLayout
{
	private final TextView title;
	private final TextView description;

	public DashboardTitle(Context context)
	{
		super(context);
		title = new TextView(context);
		description = new TextView(context);
		addView(title);
		addView(description);
	}

	public void setTitle(String text)
	{
		title.setText(text);
	}

	public void setDescription(String text)
	{
		description.setText(text);
	}
}
