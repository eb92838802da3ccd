/*
 * Holds one final reference to each dashboard layout view that code works with, so callers reach
 * them as fields instead of looking them up by id. The constructor only stores its arguments and
 * checks none of them, so a null passed in stays null.
 */
package com.p2x.dns.phx5.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_dashboard.
 */
public final class FragmentDashboardBinding
{
	public final RelativeLayout rootView;
	public final RecyclerView groupL1Rv;
	public final RecyclerView groupL2Rv;
	/**
	 * In the dashboard tests this placeholder is visible and line1Rv is gone when the chosen group
	 * has no lines.
	 */
	public final TextView line1Placeholder;
	public final RecyclerView line1Rv;
	public final FrameLayout line1TitleHolder;
	public final ScrollView linesScrollView;
	public final RecyclerView newReleasesRv;
	public final LinearLayout othersGridLl;
	public final TextView profileExpireDate;
	public final TextView profileUsername;
	public final RecyclerView sportsRv;

	/**
	 * Arguments come in field order; swapping two of the same type, such as two RecyclerViews,
	 * still compiles and binds the wrong view.
	 */
	public FragmentDashboardBinding(RelativeLayout rootView, RecyclerView groupL1Rv, RecyclerView groupL2Rv,
			TextView line1Placeholder, RecyclerView line1Rv, FrameLayout line1TitleHolder, ScrollView linesScrollView,
			RecyclerView newReleasesRv, LinearLayout othersGridLl, TextView profileExpireDate, TextView profileUsername,
			RecyclerView sportsRv)
	{
		this.rootView = rootView;
		this.groupL1Rv = groupL1Rv;
		this.groupL2Rv = groupL2Rv;
		this.line1Placeholder = line1Placeholder;
		this.line1Rv = line1Rv;
		this.line1TitleHolder = line1TitleHolder;
		this.linesScrollView = linesScrollView;
		this.newReleasesRv = newReleasesRv;
		this.othersGridLl = othersGridLl;
		this.profileExpireDate = profileExpireDate;
		this.profileUsername = profileUsername;
		this.sportsRv = sportsRv;
	}
}
