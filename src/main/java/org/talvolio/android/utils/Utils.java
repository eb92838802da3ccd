package org.talvolio.android.utils;

public class Utils
{
	/** Server time minus device time, in ms. */
	public static long DELTA_TIME = 0;
}
