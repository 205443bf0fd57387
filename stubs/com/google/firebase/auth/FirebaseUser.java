// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser: a signed-in user's id; an anonymous user has no name and no e-mail.
package com.google.firebase.auth;

public class FirebaseUser
{
	private final String mUid;

	FirebaseUser(String uid)
	{
		mUid = uid;
	}

	public String getUid()
	{
		return mUid;
	}

	public String getDisplayName()
	{
		return null;
	}

	public String getEmail()
	{
		return null;
	}
}
