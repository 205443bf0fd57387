// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfigValue: a value and where it came from.
package com.google.firebase.remoteconfig;

import java.util.regex.Pattern;

public class FirebaseRemoteConfigValue
{
	private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
	private final String mValue;
	private final int mSource;

	FirebaseRemoteConfigValue(String value, int source)
	{
		mValue = value;
		mSource = source;
	}

	public String asString()
	{
		return mValue;
	}

	public boolean asBoolean()
	{
		return TRUE.matcher(mValue).matches();
	}

	/** FirebaseRemoteConfig.VALUE_SOURCE_STATIC (no default) or VALUE_SOURCE_DEFAULT. */
	public int getSource()
	{
		return mSource;
	}
}
