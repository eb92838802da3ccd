/*
 * Builds the dashboard screen from the static data in BSDashboard and BSUser, and steers D-pad
 * focus among its lists. onCreateView binds the layout views by hand, attaches the group list
 * through loadDashboardContent, and writes the user name and expiry text. onResume rebuilds the
 * group list. dashboardHandler is a static Handler created in the constructor: a selection message
 * runs onGroupL2Selected, which sets each item's visibility and live flags from the current time
 * and then rebuilds the line lists, and focus messages move focus between lists. Key handling
 * keeps focus inside the dashboard or hands control out by sending message 114 to
 * TalvoLio.handler.
 */
package org.talvolio.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p2x.dns.phx5.R;

import com.p2x.dns.phx5.databinding.FragmentDashboardBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.talvolio.android.SopApplication;
import org.talvolio.android.TalvoLio;
import org.talvolio.android.adapter.DashboardGroupL1Adapter;
import org.talvolio.android.adapter.DashboardLine1Adapter;
import org.talvolio.android.adapter.DashboardLineAdapter;
import org.talvolio.android.adapter.DashboardLineListener;
import org.talvolio.android.adapter.NavigationListener;
import org.talvolio.android.adapter.SportAdapter;
import org.talvolio.android.beans.DashboardInfo;
import org.talvolio.android.repositories.BSDashboard;
import org.talvolio.android.repositories.BSUser;
import org.talvolio.android.utils.Utils;
import org.talvolio.android.view.DashboardTitle;

/**
 * Hosts a two-level group menu, a first line of items, further lines added at run time, and the
 * signed-in user's name and expiry. Key and focus moves that leave the dashboard send message 114
 * to TalvoLio.handler.
 */
public class DashboardFragment extends BaseFragment
{
	public static final String TAG = "Dashboard";

	//handler messages
	public static final int FOCUS_GROUP_L1_RV = 10;
	public static final int FOCUS_GROUP_L2_RV = 11;
	public static final int FOCUS_SPORTS_RV = 12;
	public static final int FOCUS_NEW_RELEASES_RV = 13;
	/**
	 * A message with this code must carry a Bundle with the group title under the key "title".
	 * Without it, the lookup in onGroupL2Selected gets null and the placeholder is shown.
	 */
	public static final int L1_GROUP_SELECTED = 20;
	public static final int L2_GROUP_SELECTED = 21;
	/**
	 * The handler runs this case before its binding null check, so the group adapter is rebuilt
	 * even with no views. It is only attached when binding exists.
	 */
	public static final int LOAD_DASHBOARD_CONTENT = 26;


	private FragmentDashboardBinding binding;

	/**
	 * Holds the extra line lists by line index, starting at 1. Putting an index that is already
	 * present replaces that list while keeping its insertion position.
	 */
	private Map<Integer, RecyclerView> linesRvs = new LinkedHashMap<>();
	/**
	 * Static, so each new instance's constructor replaces it, and messages sent through it reach
	 * the most recently constructed fragment.
	 */
	public static Handler dashboardHandler;

	/**
	 * Static copy of binding.linesScrollView set in onCreateView. gridNavListener and onKey read
	 * it without going through binding.
	 */
	public static ScrollView linesScrollView;

	private RecyclerView.LayoutManager sportsLayoutManager;
	private RecyclerView.LayoutManager newReleasesLM;
	private SportAdapter sportAdapter;
	/**
	 * Column counts for the two GridLayoutManagers that onCreateView creates.
	 */
	private static int SPORTS_COLUMN_COUNT = 3;
	private static int RELEASES_COLUMN_COUNT = 3;

	private DashboardGroupL1Adapter groupL1Adapter;

	/**
	 * Passed to the first line's adapter. Every method returns true, whereas gridNavListener
	 * returns false for up and down.
	 */
	private DashboardLineListener topLineListener = new DashboardLineListener()
	{
		@Override
		public boolean navigateLeft(View v, int id, KeyEvent event)
		{
			// Moving left from the first line hands control out of the dashboard through message
			// 114.
			TalvoLio.handler.sendEmptyMessage(114);
			return true;
		}

		@Override
		public boolean navigateRight(View v, int id, KeyEvent event)
		{
			return true;
		}

		@Override
		public boolean navigateAbove(View v, int id, KeyEvent event)
		{
			// Moving up from the first line returns focus to the top group list.
			binding.groupL1Rv.requestFocus();
			return true;
		}

		@Override
		public boolean navigateBelow(View v, int id, KeyEvent event)
		{
			// Focus goes down only when binding.othersGridLl is visible, so an empty lower area keeps
			// focus in place.
			if (binding.othersGridLl.getVisibility() == View.VISIBLE)
			{
				binding.othersGridLl.requestFocus();
			}
			return true;
		}
	};

	/**
	 * Passed to each additional line's adapter together with that line's index.
	 */
	private DashboardLineListener gridNavListener = new DashboardLineListener() {
		@Override
		public boolean navigateLeft(View v, int id, KeyEvent event)
		{
			TalvoLio.handler.sendEmptyMessage(114);
			return true;
		}

		@Override
		public boolean navigateRight(View v, int id, KeyEvent event)
		{
			return true;
		}

		@Override
		public boolean navigateAbove(View v, int id, KeyEvent event)
		{
			//scroll so that the line moves towards the middle of the scroll view
			int childTop = v.getTop() + v.getBottom();
			int containerBottom = linesScrollView.getBottom();
			int scrollY = (childTop - containerBottom) / 2;

			linesScrollView.smoothScrollTo(0, scrollY);
			// Returns false after starting the scroll, so the key is reported back as not handled.
			return false;
		}

		@Override
		public boolean navigateBelow(View v, int id, KeyEvent event)
		{
			return false;
		}
	};

	/**
	 * The anonymous Handler holds a reference to this fragment, which is why the lint warning is
	 * suppressed. The no-argument Handler uses the Looper of the thread that constructs the
	 * fragment.
	 */
	@SuppressLint("HandlerLeak")
	public DashboardFragment()
	{
		dashboardHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Data cases run before the binding check because they do not need views;
				// onGroupL2Selected checks binding itself once the flags are set.
				switch (msg.what)
				{
					case L1_GROUP_SELECTED:
						String selectedL1GroupTitle = msg.getData().getString("title");
						onGroupL2Selected(selectedL1GroupTitle);
						break;
					case LOAD_DASHBOARD_CONTENT:
						loadDashboardContent();
						break;
				}

				// Every case below requests focus on a bound view, so nothing is done once the
				// view is destroyed.
				if (binding == null)
				{
					return;
				}

				switch (msg.what)
				{
					case FOCUS_GROUP_L1_RV:
					{
						binding.groupL1Rv.requestFocus();
						break;
					}
					case FOCUS_GROUP_L2_RV:
					{
						binding.groupL2Rv.requestFocus();
						break;
					}
					case FOCUS_SPORTS_RV: //sports grid focus
					{
						binding.sportsRv.requestFocus();
						break;
					}
					case FOCUS_NEW_RELEASES_RV://release grid focus
					{
						binding.newReleasesRv.requestFocus();
						break;
					}
				}
			}
		};
	}

	/**
	 * Sets the view and live flags on every item of the chosen group's lines. The first line goes
	 * to binding.line1Rv with its title in binding.line1TitleHolder. The other lines each get a
	 * title and a horizontal list in binding.othersGridLl.
	 */
	private void onGroupL2Selected(String selectedL2GroupTitle)
	{
		if (BSDashboard.getInstance() == null)
		{
			return;
		}

		if (BSDashboard.getInstance().groupL2LinesMap == null
				|| BSDashboard.getInstance().groupL2LinesMap.isEmpty())
		{
			return;
		}

		// A title that is not in the map yields null, which is treated below the same as an empty
		// list.
		List<DashboardInfo.Line> selectedL2GroupLines = BSDashboard.getInstance().groupL2LinesMap.get(selectedL2GroupTitle);

		if (selectedL2GroupLines != null
				&& !selectedL2GroupLines.isEmpty())
		{
			for (DashboardInfo.Line line : selectedL2GroupLines)
			{
				for (DashboardInfo.Item item : line.items)
				{
					// The service's times end in 'Z': they are UTC.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
					format.setTimeZone(TimeZone.getTimeZone("UTC"));
					// Items with no view_start_at are skipped, so their isView and isEventNow keep
					// whatever values they had before.
					if (item == null || item.view_start_at == null)
					{
						continue;
					}

					Date viewStartTime = null,viewEndTime = null;
					Date eventStartTime = null,eventEndTime = null;

					//parsing stops at the first malformed date, the remaining ones stay null
					try
					{
						viewStartTime = format.parse(item.view_start_at);
						// A null or empty end string leaves the end date null, which below means
						// the period has no end.
						if (item.view_end_at != null && !Objects.equals(item.view_end_at, "")) {
							viewEndTime = format.parse(item.view_end_at);
						}
						if (item.event_start_at != null && !Objects.equals(item.event_start_at, ""))
						{
							eventStartTime = format.parse(item.event_start_at);
						}
						if (item.event_end_at != null && !Objects.equals(item.event_end_at, ""))
						{
							eventEndTime = format.parse(item.event_end_at);
						}
					} catch (ParseException e)
					{
						e.getMessage();
					}

					// A missing or unparsable start date hides the item.
					if(viewStartTime!=null)
					{
						Date currentTime = new Date();
						// Visible from the start until the end, or with no end from the start on.
						if (currentTime.after(viewStartTime) && (viewEndTime == null || currentTime.before(viewEndTime)))
						{
							item.isView=true;
						}else
						{
							item.isView = false;
						}
					}
					else {
						item.isView = false;
					}

					// Uses the same rule as isView. Because after() is strict, an item is not yet
					// live at the exact start instant.
					if(eventStartTime!=null)
					{
						Date currentTime = new Date();
						if ((currentTime.after(eventStartTime) && (eventEndTime == null || currentTime.before(eventEndTime))))
						{
							item.isEventNow = true;
						}
						else
						{
							item.isEventNow = false;
						}
					}else
					{
						item.isEventNow = false;
					}
				}
			}
		}

		// The flags above are still set after onDestroyView, but there are no views left to fill.
		if (binding == null)
		{
			return;
		}

		// An exception while building the first line is dropped, and the remaining lines are still
		// built below.
		try
		{
			// With no lines for the group, the first line is hidden, the placeholder is shown, and
			// the lower area is emptied.
			if (selectedL2GroupLines == null || selectedL2GroupLines.isEmpty())
			{
				//hide line_1
				binding.line1Rv.setVisibility(View.GONE);
				binding.line1TitleHolder.removeAllViews();

				//show placeholder
				binding.line1Placeholder.setVisibility(View.VISIBLE);

				binding.othersGridLl.removeAllViews();
				binding.othersGridLl.setVisibility(View.GONE);
				return;
			} else
			{
				// Index 0 is shown as the first line; indexes from 1 go into othersGridLl.
				DashboardInfo.Line line1 = selectedL2GroupLines.get(0);
				if (line1 != null)
				{
					binding.line1Rv.setItemViewCacheSize(2);
					// The adapter gets index 0 and topLineListener. When the top line takes focus,
					// the lines scroll view scrolls up one step through arrowScroll.
					binding.line1Rv.setAdapter(new DashboardLine1Adapter(line1, requireContext(), topLineListener,0, getChildFragmentManager())
					{
						@Override
						public void onFocusTopLine()
						{
						binding.linesScrollView.arrowScroll(View.FOCUS_UP);
						}
					});

					binding.line1Rv.setVisibility(View.VISIBLE);

					DashboardTitle lineTitle = new DashboardTitle(binding.line1Rv.getContext());
					lineTitle.setTitle(line1.name);
					// The description is prefixed with a space. By string concatenation, a null
					// description shows as " null".
					lineTitle.setDescription(" " + line1.description);

					binding.line1TitleHolder.removeAllViews();
					binding.line1TitleHolder.addView(lineTitle);

					//hide placeholder
					binding.line1Placeholder.setVisibility(View.GONE);
				} else
				{
					//hide line_1
					binding.line1Rv.setVisibility(View.GONE);
					binding.line1TitleHolder.removeAllViews();

					//show placeholder
					binding.line1Placeholder.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e)
		{
			e.getMessage();
		}

		// Old titles and lists are removed first so that reselecting a group does not stack new
		// views under the old ones.
		binding.othersGridLl.removeAllViews();
		// The extra lines are built with the application context from SopApplication; if that
		// context is null, the lower area is hidden.
		Context context = SopApplication.getSopContext();
		// A size of 1 means only the first line exists, so there is nothing to add below it.
		if (selectedL2GroupLines.size() <= 1 || context == null)
		{
			binding.othersGridLl.setVisibility(View.GONE);
			return;
		}
		else
		{
			binding.othersGridLl.setVisibility(View.VISIBLE);
		}

		// Each line appends a title and then its list, so othersGridLl alternates between them.
		// For example, three lines give four children: two titles and two lists.
		for (int i = 1; i < selectedL2GroupLines.size(); i++)
		{
			try
			{
				RecyclerView lineRv = new RecyclerView(context, null);

				ViewGroup.LayoutParams rvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				lineRv.setLayoutParams(rvLayoutParams);
				// The RecyclerView itself takes focus before any of its children.
				lineRv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

				DashboardInfo.Line gridLine = selectedL2GroupLines.get(i);

				DashboardTitle title = new DashboardTitle(context);
				title.setTitle(selectedL2GroupLines.get(i).name);
				title.setDescription(" " + selectedL2GroupLines.get(i).description);
				binding.othersGridLl.addView(title);

				lineRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
				binding.othersGridLl.addView(lineRv);
				// The adapter receives the line's position i, which matches its key in linesRvs.
				DashboardLineAdapter adapter = new DashboardLineAdapter(gridLine, context, gridNavListener, i, getChildFragmentManager());
				lineRv.setAdapter(adapter);

				linesRvs.put(i, lineRv);
			} catch (Exception e)
			{
				e.getMessage();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent; the root is attached by the caller that receives the returned
		// view.
		View root = inflater.inflate(R.layout.fragment_dashboard, null, false);

		//bind the layout views, stopping at the first missing one
		FragmentDashboardBinding viewBinding = null;
		// missingId always holds the ID being looked up, so the exception below names the first
		// view that is absent.
		int missingId = R.id.groupL1_rv;
		bindViews:
		{
			RecyclerView groupL1Rv = root.findViewById(missingId);
			if (groupL1Rv == null)
			{
				break bindViews;
			}
			missingId = R.id.groupL2_rv;
			RecyclerView groupL2Rv = root.findViewById(missingId);
			if (groupL2Rv == null)
			{
				break bindViews;
			}
			missingId = R.id.line_1_placeholder;
			TextView line1Placeholder = root.findViewById(missingId);
			if (line1Placeholder == null)
			{
				break bindViews;
			}
			missingId = R.id.line_1_rv;
			RecyclerView line1Rv = root.findViewById(missingId);
			if (line1Rv == null)
			{
				break bindViews;
			}
			missingId = R.id.line_1_title_holder;
			FrameLayout line1TitleHolder = root.findViewById(missingId);
			if (line1TitleHolder == null)
			{
				break bindViews;
			}
			missingId = R.id.lines_scroll_view;
			ScrollView scrollView = root.findViewById(missingId);
			if (scrollView == null)
			{
				break bindViews;
			}
			missingId = R.id.new_releases_rv;
			RecyclerView newReleasesRv = root.findViewById(missingId);
			if (newReleasesRv == null)
			{
				break bindViews;
			}
			missingId = R.id.others_grid_ll;
			LinearLayout othersGridLl = root.findViewById(missingId);
			if (othersGridLl == null)
			{
				break bindViews;
			}
			missingId = R.id.profile_expire_date;
			TextView profileExpireDate = root.findViewById(missingId);
			if (profileExpireDate == null)
			{
				break bindViews;
			}
			missingId = R.id.profile_username;
			TextView profileUsername = root.findViewById(missingId);
			if (profileUsername == null)
			{
				break bindViews;
			}
			missingId = R.id.relativeLayout;
			// relativeLayout is checked for presence only and is not passed to the binding.
			if (root.findViewById(missingId) == null)
			{
				break bindViews;
			}
			missingId = R.id.sports_rv;
			RecyclerView sportsRv = root.findViewById(missingId);
			if (sportsRv == null)
			{
				break bindViews;
			}
			missingId = R.id.x_cut_off;
			// x_cut_off is also checked for presence only.
			if (root.findViewById(missingId) == null)
			{
				break bindViews;
			}

			// The root is cast to RelativeLayout, so a layout whose root is another type throws
			// ClassCastException here.
			viewBinding = new FragmentDashboardBinding((RelativeLayout) root, groupL1Rv, groupL2Rv, line1Placeholder, line1Rv,
					line1TitleHolder, scrollView, newReleasesRv, othersGridLl, profileExpireDate, profileUsername, sportsRv);
		}

		if (viewBinding == null)
		{
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
		}

		binding = viewBinding;
		// Both grids take their column counts from the static fields; getContext() is the host
		// context at this point.
		sportsLayoutManager = new GridLayoutManager(getContext(), SPORTS_COLUMN_COUNT);
		newReleasesLM = new GridLayoutManager(getContext(), RELEASES_COLUMN_COUNT);

		linesScrollView = binding.linesScrollView;
        // The fragment itself is the key listener, and its onKey below routes each key by the ID
        // of the view that sent it.
        binding.groupL1Rv.setOnKeyListener(this);
        binding.groupL2Rv.setOnKeyListener(this);
        binding.line1Rv.setOnKeyListener(this);
        binding.othersGridLl.setOnKeyListener(this);
		binding.linesScrollView.setOnKeyListener(this);

		// Runs after binding is set, so the group adapter is attached immediately.
		loadDashboardContent();
		binding.newReleasesRv.setLayoutManager(newReleasesLM);

		if (BSUser.authInfo != null && BSUser.authInfo.user != null)
		{
			if (BSUser.authInfo.user.user_name != null)
			{
				try
				{
					// Shows the part of the name before the first "@", so "abc@x" shows "abc". A
					// name without "@" is shown whole.
					binding.profileUsername.setText(BSUser.authInfo.user.user_name.split("@")[0]);
				}
				catch (Exception e)
				{
					e.getMessage();
				}
			}

			// EndTime is read as milliseconds since the epoch, which is what
			// SimpleDateFormat.format accepts as a Number. Zero or below shows the no-limit text.
			if (BSUser.authInfo.user.EndTime > 0)
			{
				String expiredDateStr = "Vencimento: " + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(BSUser.authInfo.user.EndTime);
				binding.profileExpireDate.setText(expiredDateStr);

				// Remaining time in whole hours, measured from now plus Utils.DELTA_TIME. For
				// example, 50 hours gives dayLeft 2 and hoursLeft 2. Because integer division
				// truncates toward zero, -5 hours gives dayLeft 0 and hoursLeft -5, which is then
				// clamped to 0.
				long delta = (BSUser.authInfo.user.EndTime - (System.currentTimeMillis() + Utils.DELTA_TIME)) / 3600L / 1000L;
				int dayLeft = (int) (delta / 24L);
				int hoursLeft = (int) (delta % 24L);

				if (dayLeft < 0)
				{
					dayLeft = 0;
				}

				if (hoursLeft < 0)
				{
					hoursLeft = 0;
				}

				// One day left replaces the date text with the days message, zero days shows the
				// hours message, and two or more days keep the "Vencimento:" date text set above.
				if (dayLeft != 0)
				{
					if (dayLeft == 1)
					{
						binding.profileExpireDate.setText(String.format(getString(R.string.service_expire_info), dayLeft));
					}
				}
				else
				{
					binding.profileExpireDate.setText(String.format(getString(R.string.service_expire_info_hours), hoursLeft));
				}
			}
			else
			{
				binding.profileExpireDate.setText(getResources().getString(R.string.nolimit));
			}
		}

		return binding.rootView;
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
	 * whole dashboard.
	 */
	public void setDashboardVisibility(int view)
	{
		if (binding != null)
		{
			binding.rootView.setVisibility(view);
		}
	}

	/**
	 * Detaches every adapter and removes the extra lines. The group list comes back on the next
	 * loadDashboardContent, and the lines come back on the next group selection.
	 */
	public void ClearDashboard()
	{
		if (binding != null)
		{
			try
			{
				binding.groupL1Rv.setAdapter(null);
				binding.groupL2Rv.setAdapter(null);
				binding.line1Rv.setAdapter(null);
                binding.othersGridLl.removeAllViews();
				binding.othersGridLl.setVisibility(View.GONE);
				binding.sportsRv.setAdapter(null);
				binding.newReleasesRv.setAdapter(null);
			}catch (Exception e)
			{
				e.getMessage();
			}
		}
	}

	public void focusDashboardMenu()
	{
		if (binding != null)
		{
			binding.groupL1Rv.requestFocus();
		}
	}

	/**
	 * Instead of focusing a view of its own, hands control out through message 114, and only while
	 * the view exists.
	 */
	@Override
	public void focusDefaultView()
	{
		if (binding != null)
		{
			TalvoLio.handler.sendEmptyMessage(114);
		}
	}

	public void loadDashboardContent()
	{
		// The key order of groupL1L2Map, which is insertion order for a LinkedHashMap, becomes the
		// order of the top group list.
		groupL1Adapter = new DashboardGroupL1Adapter(
				new ArrayList<>(BSDashboard.getInstance().groupL1L2Map.keySet()),
				getContext(),
				new NavigationListener()
				{
					@Override
					public boolean navigateLeft()
					{
						TalvoLio.handler.sendEmptyMessage(114);
						return true;
					}

					@Override
					public boolean navigateRight()
					{
						return true;
					}

					@Override
					public boolean navigateAbove()
					{
						return true;
					}

					@Override
					public boolean navigateBelow()
					{
						// Tries the first line, then the lower area, and otherwise falls back to
						// navigateLeft, which sends message 114. Every path consumes the move.
						if (!binding.line1Rv.requestFocus())
						{
							if (!binding.othersGridLl.requestFocus())
							{
								if (!navigateLeft())
								{
									return true;
								}
								else
								{
									return true;
								}
							}
							else
							{
								return true;
							}

						}
						else
						{
							return true;
						}
					}
				});

		// The adapter is built even without views so that groupL1Adapter stays current, but it is
		// only attached while binding exists.
		if (binding != null)
		{
			binding.groupL1Rv.setAdapter(groupL1Adapter);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rebuilds the group list on each resume so that changes in groupL1L2Map show up.
		loadDashboardContent();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// After this, the handler's focus cases and the public methods that check binding do
		// nothing with views.
		binding = null;
	}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only key-down events are routed here; key-up events and any other actions go to
        // BaseFragment.onKey.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
			// Back from any of the registered views hands control out of the dashboard.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				TalvoLio.handler.sendEmptyMessage(114);
				return true;
			}

			// On either group list, down and left leave through message 114, while up and right
			// are consumed so that focus stays put.
			if (v.getId() == binding.groupL1Rv.getId())
            {
                switch (keyCode)
                {
					case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:

                        TalvoLio.handler.sendEmptyMessage(114);
                        return true;

					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }

	       else if (v.getId() == binding.groupL2Rv.getId())
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:

                        TalvoLio.handler.sendEmptyMessage(114);
                        return true;

                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }

            else if (v.getId() == binding.line1Rv.getId())
            {
                // On the first line, up goes to the second group list, and down reaches the lower
                // area only while it is visible.
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        binding.groupL2Rv.requestFocus();
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
						if (binding.othersGridLl.getVisibility() == View.VISIBLE)
						{
							binding.othersGridLl.requestFocus();
						}
                        return true;

                    case KeyEvent.KEYCODE_DPAD_LEFT:

                        TalvoLio.handler.sendEmptyMessage(114);
                        return true;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }
            else if (v.getId() == binding.othersGridLl.getId() || v.getId() == linesScrollView.getId())
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // FOCUS_LEFT is passed as the direction hint, so the first line picks its
                        // focused child as if entered from the left.
                        binding.line1Rv.requestFocus(View.FOCUS_LEFT);
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
						TalvoLio.handler.sendEmptyMessage(114);
                        return true;
                }
            }
        }

        // Keys not consumed above, including unlisted key codes, go to BaseFragment.onKey.
        return super.onKey(v,keyCode,event);
    }
}
