package org.talvolio.android.repositories;

import org.talvolio.android.beans.AuthInfo;

public class BSUser
{
	/** The signed-in user, null until sign-in. */
	public static AuthInfo authInfo;
}
