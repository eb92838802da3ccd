package org.talvolio.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import org.talvolio.android.fragment.DashboardFragment;

/**
 * The launcher activity: shows the dashboard. Message 114 on handler says that focus left the
 * dashboard; the side menu that would take it is not part of this program, so it is only received.
 */
public class TalvoLio extends Activity
{
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new Handler(getMainLooper());
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new DashboardFragment(), DashboardFragment.TAG).commit();
		}
	}
}
