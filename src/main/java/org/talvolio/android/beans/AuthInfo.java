package org.talvolio.android.beans;

public class AuthInfo
{
	public User user;

	public static class User
	{
		public String user_name;
		/** Expiry in ms since the epoch; zero or less means no expiry. */
		public long EndTime;
	}
}
