package org.talvolio.android.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2x.dns.phx5.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.talvolio.android.beans.DashboardInfo;

/**
 * One focusable item for each item of a line whose isView is set, with the live mark when its
 * event is on. No job here opens an item, so the FragmentManager is only taken.
 */
public class DashboardLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final List<DashboardInfo.Item> items = new ArrayList<>();
	private final Context context;
	private final DashboardLineListener listener;
	private final int id;

	public DashboardLineAdapter(DashboardInfo.Line line, Context context, DashboardLineListener listener, int id,
			FragmentManager fragmentManager)
	{
		for (DashboardInfo.Item item : line.items)
		{
			if (item.isView)
			{
				items.add(item);
			}
		}
		this.context = context;
		this.listener = listener;
		this.id = id;
	}

	/**
	 * A focusable text item, for the lines and the group menu.
	 */
	static RecyclerView.ViewHolder newViewHolder(ViewGroup parent)
	{
		TextView view = new TextView(parent.getContext());
		view.setFocusable(true);
		view.setPadding(24, 12, 24, 12);
		return new RecyclerView.ViewHolder(view)
		{
		};
	}

	/**
	 * Key down on an item: left on the first item, right on the last, up and down go to the
	 * listener, whose answer says whether the key is consumed. Other keys are left to the focus
	 * search, which moves focus along the list.
	 */
	static boolean navigate(RecyclerView.ViewHolder holder, int keyCode, KeyEvent event, BooleanSupplier left,
			BooleanSupplier right, BooleanSupplier above, BooleanSupplier below)
	{
		if (event.getAction() != KeyEvent.ACTION_DOWN)
		{
			return false;
		}
		int position = holder.getAdapterPosition();
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return position == 0 && left.getAsBoolean();
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return position == holder.getBindingAdapter().getItemCount() - 1 && right.getAsBoolean();
			case KeyEvent.KEYCODE_DPAD_UP:
				return above.getAsBoolean();
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return below.getAsBoolean();
		}
		return false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return newViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		DashboardInfo.Item item = items.get(position);
		((TextView) holder.itemView).setText(item.isEventNow ? item.name + " " + context.getString(R.string.live) : item.name);
		holder.itemView.setOnKeyListener((v, keyCode, event) -> navigate(holder, keyCode, event,
				() -> listener.navigateLeft(v, id, event), () -> listener.navigateRight(v, id, event),
				() -> listener.navigateAbove(v, id, event), () -> listener.navigateBelow(v, id, event)));
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
