/*
 * Extends the line adapter so that focus on any item of the top line calls onFocusTopLine, which
 * each concrete subclass supplies.
 */
package org.talvolio.android.adapter;

import android.app.FragmentManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.talvolio.android.beans.DashboardInfo;

/**
 * The first line: calls onFocusTopLine when one of its items gets focus.
 */
public abstract class DashboardLine1Adapter extends DashboardLineAdapter
{
	public DashboardLine1Adapter(DashboardInfo.Line line, Context context, DashboardLineListener listener, int id,
			FragmentManager fragmentManager)
	{
		super(line, context, listener, id, fragmentManager);
	}

	public abstract void onFocusTopLine();

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);
		// The base bind sets only text and a key listener, so this focus listener is the only one
		// on the view.
		holder.itemView.setOnFocusChangeListener((v, hasFocus) ->
		{
			if (hasFocus)
			{
				onFocusTopLine();
			}
		});
	}
}
