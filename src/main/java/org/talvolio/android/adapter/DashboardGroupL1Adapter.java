/*
 * Shows each given title as a focusable text item. When an item gains focus, it queues
 * L1_GROUP_SELECTED with that title on DashboardFragment's handler. Its arrow keys go through
 * DashboardLineAdapter.navigate to the NavigationListener.
 */
package org.talvolio.android.adapter;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.talvolio.android.fragment.DashboardFragment;

/**
 * The group menu: one focusable item per group title. An item that gets focus sends
 * L1_GROUP_SELECTED with its title to the dashboard.
 */
public class DashboardGroupL1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final List<String> titles;
	private final NavigationListener listener;

	public DashboardGroupL1Adapter(List<String> titles, Context context, NavigationListener listener)
	{
		this.titles = titles;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return DashboardLineAdapter.newViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Captured on each bind, so a recycled view reports the title of its latest position.
		String title = titles.get(position);
		((TextView) holder.itemView).setText(title);
		holder.itemView.setOnFocusChangeListener((v, hasFocus) ->
		{
			if (hasFocus)
			{
				// The message is queued, not handled inline, so the dashboard reacts after the
				// focus change ends; the title travels in the data bundle under the key title.
				Message msg = DashboardFragment.dashboardHandler.obtainMessage(DashboardFragment.L1_GROUP_SELECTED);
				msg.getData().putString("title", title);
				msg.sendToTarget();
			}
		});
		// Only key down counts: left reaches the listener only from the first item, right only
		// from the last, and up and down always; the listener's answer decides whether the key is
		// consumed.
		holder.itemView.setOnKeyListener((v, keyCode, event) -> DashboardLineAdapter.navigate(holder, keyCode, event,
				listener::navigateLeft, listener::navigateRight, listener::navigateAbove, listener::navigateBelow));
	}

	@Override
	public int getItemCount()
	{
		return titles.size();
	}
}
