// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings and its Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings
{
	private final long mMinimumFetchInterval;

	private FirebaseRemoteConfigSettings(Builder builder)
	{
		mMinimumFetchInterval = builder.mMinimumFetchInterval;
	}

	public long getMinimumFetchIntervalInSeconds()
	{
		return mMinimumFetchInterval;
	}

	public static class Builder
	{
		private long mMinimumFetchInterval = 12 * 60 * 60;

		public Builder setMinimumFetchIntervalInSeconds(long seconds)
		{
			if (seconds < 0)
				throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
			mMinimumFetchInterval = seconds;
			return this;
		}

		public FirebaseRemoteConfigSettings build()
		{
			return new FirebaseRemoteConfigSettings(this);
		}
	}
}
