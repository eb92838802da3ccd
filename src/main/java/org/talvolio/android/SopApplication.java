/*
 * Stores the application context statically at app start, for code that has no Context of its own.
 */
package org.talvolio.android;

import android.app.Application;
import android.content.Context;

public class SopApplication extends Application
{
	private static Context sopContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		sopContext = getApplicationContext();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getSopContext()
	{
		return sopContext;
	}
}
