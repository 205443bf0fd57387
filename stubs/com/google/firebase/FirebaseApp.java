// Stand-in for Firebase's com.google.firebase.FirebaseApp: the default app only holds the application context; there is no Firebase backend.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp
{
	private static FirebaseApp sDefault;
	private final Context mContext;

	private FirebaseApp(Context context)
	{
		mContext = context;
	}

	/** Creates the default app; a different application context (a new test) replaces it. */
	public static synchronized FirebaseApp initializeApp(Context context)
	{
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sDefault == null || sDefault.mContext != app)
			sDefault = new FirebaseApp(app);
		return sDefault;
	}

	public static synchronized FirebaseApp getInstance()
	{
		if (sDefault == null)
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
		return sDefault;
	}

	public Context getApplicationContext()
	{
		return mContext;
	}
}
