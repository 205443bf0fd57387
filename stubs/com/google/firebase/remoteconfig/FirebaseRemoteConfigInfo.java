// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo: the settings in use.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo
{
	private final FirebaseRemoteConfigSettings mSettings;

	FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings)
	{
		mSettings = settings;
	}

	public FirebaseRemoteConfigSettings getConfigSettings()
	{
		return mSettings;
	}
}
