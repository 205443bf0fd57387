// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig: it keeps the defaults from
// the <defaultsMap> XML resource. There is no Firebase backend, so fetchAndActivate() always fails and the defaults stay.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig
{
	public static final int VALUE_SOURCE_STATIC = 0;
	public static final int VALUE_SOURCE_DEFAULT = 1;

	private static FirebaseRemoteConfig sInstance;
	private static FirebaseApp sApp;

	private final Context mContext;
	private final HashMap<String, String> mDefaults = new HashMap<String, String>();

	private FirebaseRemoteConfig(Context context)
	{
		mContext = context;
	}

	/** The instance of the default FirebaseApp. */
	public static synchronized FirebaseRemoteConfig getInstance()
	{
		FirebaseApp app = FirebaseApp.getInstance();
		if (sInstance == null || sApp != app)
		{
			sInstance = new FirebaseRemoteConfig(app.getApplicationContext());
			sApp = app;
		}
		return sInstance;
	}

	/** Reads the {@code <defaultsMap><entry><key/><value/></entry>...} XML resource. */
	public Task<Void> setDefaultsAsync(int resourceId)
	{
		try
		{
			HashMap<String, String> defaults = new HashMap<String, String>();
			XmlResourceParser parser = mContext.getResources().getXml(resourceId);
			String key = null, value = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event == XmlPullParser.START_TAG)
				{
					if ("entry".equals(parser.getName()))
						key = value = null;
					else if ("key".equals(parser.getName()))
						key = parser.nextText();
					else if ("value".equals(parser.getName()))
						value = parser.nextText();
				}
				else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName()) && key != null)
					defaults.put(key, value == null ? "" : value);
			}
			parser.close();
			synchronized (this)
			{
				mDefaults.clear();
				mDefaults.putAll(defaults);
			}
			return Tasks.forResult(null);
		}
		catch (Exception e)
		{
			return Tasks.forException(e);
		}
	}

	/**
	 * This stub ignores the settings, unlike Firebase, which applies them, such as the fetch
	 * timeout and minimum fetch interval.
	 */
	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings)
	{
		return Tasks.forResult(null);
	}

	/** Fails: there is no backend to fetch from. */
	public Task<Boolean> fetchAndActivate()
	{
		// Firebase would fetch server values and activate them, but here the task always fails.
		// Every value therefore comes from the defaults, or is the static empty value.
		return Tasks.forException(new IOException("No Firebase Remote Config backend in this build"));
	}

	public FirebaseRemoteConfigInfo getInfo()
	{
		return new FirebaseRemoteConfigInfo();
	}

	/** Every key with a default, with its value. */
	public synchronized Map<String, FirebaseRemoteConfigValue> getAll()
	{
		HashMap<String, FirebaseRemoteConfigValue> all = new HashMap<String, FirebaseRemoteConfigValue>();
		for (Map.Entry<String, String> e : mDefaults.entrySet())
			all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue(), VALUE_SOURCE_DEFAULT));
		return all;
	}

	public synchronized FirebaseRemoteConfigValue getValue(String key)
	{
		String value = mDefaults.get(key);
		if (value == null)
			return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
		return new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT);
	}

	public String getString(String key)
	{
		return getValue(key).asString();
	}

	public boolean getBoolean(String key)
	{
		return getValue(key).asBoolean();
	}
}
