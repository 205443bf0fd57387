// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, built from a Bundle as FCM delivers it:
// "from" is the sender, "gcm.notification.title"/"gcm.notification.body" the notification, other keys (not "google."/"gcm."
// keys, "from", "message_type", "collapse_key") the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage
{
	private final Bundle mBundle;

	public RemoteMessage(Bundle bundle)
	{
		mBundle = bundle;
	}

	public String getFrom()
	{
		return mBundle.getString("from");
	}

	public Map<String, String> getData()
	{
		Map<String, String> data = new HashMap<String, String>();
		for (String key : mBundle.keySet())
		{
			String value = mBundle.getString(key);
			if (value != null && !key.startsWith("google.") && !key.startsWith("gcm.")
					&& !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
				data.put(key, value);
		}
		return data;
	}

	public Notification getNotification()
	{
		String title = mBundle.getString("gcm.notification.title");
		String body = mBundle.getString("gcm.notification.body");
		if (title == null && body == null)
			return null;
		return new Notification(title, body);
	}

	public static class Notification
	{
		private final String mTitle, mBody;

		Notification(String title, String body)
		{
			mTitle = title;
			mBody = body;
		}

		public String getTitle()
		{
			return mTitle;
		}

		public String getBody()
		{
			return mBody;
		}
	}
}
