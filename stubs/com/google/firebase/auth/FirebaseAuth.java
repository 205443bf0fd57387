// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth: no sign-in service; signed out by default, and an
// anonymous sign-in only makes a local user with a random uid (no name, no e-mail).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth
{
	private static final FirebaseAuth sInstance = new FirebaseAuth();
	private FirebaseUser mUser;

	private FirebaseAuth()
	{
	}

	public static FirebaseAuth getInstance()
	{
		return sInstance;
	}

	public synchronized FirebaseUser getCurrentUser()
	{
		return mUser;
	}

	public synchronized void signOut()
	{
		mUser = null;
	}

	public synchronized Task<AuthResult> signInAnonymously()
	{
		if (mUser == null)
			mUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
		final FirebaseUser user = mUser;
		return Tasks.forResult((AuthResult) new AuthResult()
		{
			@Override
			public FirebaseUser getUser()
			{
				return user;
			}
		});
	}
}
