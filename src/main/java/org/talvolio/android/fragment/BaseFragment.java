/*
 * Base for the app's fragments: its key listener consumes nothing unless overridden, and each
 * subclass must supply focusDefaultView.
 */
package org.talvolio.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnKeyListener
{
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		return false;
	}

	public abstract void focusDefaultView();

	/**
	 * Returns getContext() unchanged, so it is null while detached.
	 */
	public Context requireContext()
	{
		return getContext();
	}
}
