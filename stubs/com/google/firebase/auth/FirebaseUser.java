// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser: a signed-in user's id, name and e-mail.
package com.google.firebase.auth;

public class FirebaseUser
{
	private final String mUid, mDisplayName, mEmail;

	FirebaseUser(String uid, String displayName, String email)
	{
		mUid = uid;
		mDisplayName = displayName;
		mEmail = email;
	}

	public String getUid()
	{
		return mUid;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}

	public String getEmail()
	{
		return mEmail;
	}
}
