/*
 * Handles incoming Firebase Cloud Messaging messages while the app process receives them. Optional
 * data keys "type", "url" and "lang" decide how the notification body is shown. The message is
 * shown as a dialog when type is "dialog", or as a long toast otherwise. A message whose language
 * differs from the game's is only logged.
 */
package com.pelsatra.scanwords;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("From: " + remoteMessage.getFrom());
        String url = null;
        String lang = null;
        boolean isDialog = false;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("Message data payload: " + remoteMessage.getData());

            // Keys that are absent leave the defaults: not a dialog, no url and no language
            // filter.
            if(remoteMessage.getData().containsKey("type")) {
                isDialog = "dialog".equals(remoteMessage.getData().get("type"));
            }
            if(remoteMessage.getData().containsKey("url")) {
                url = remoteMessage.getData().get("url");
            }
            if(remoteMessage.getData().containsKey("lang")) {
                lang = remoteMessage.getData().get("lang");
            }
        }
        // A message with no "lang" key reaches every language. A message carrying only data and no
        // notification part is logged and not shown.
        if(lang == null || Game.lang.equals(lang)) {
            if (remoteMessage.getNotification() != null) {
                Log.d("Message Notification Body: " + remoteMessage.getNotification().getBody());

                if (isDialog) {
                    if (url == null) {
                        // This dialog has no link and uses the app's generic message string as its
                        // title.
                        Game.Instance.showOldDialog(101, 1, Game.r.getString(R.string.msg), remoteMessage.getNotification().getBody());
                    } else {
                        String msg = remoteMessage.getNotification().getBody();
                        String title = remoteMessage.getNotification().getTitle();
                        // With a url, a dialog with title and body is shown on the UI thread;
                        // its OK opens the url.
                        Game.m_infoLink = url;
                        Game.Instance.runOnUiThread(() -> StatsDialogHelper.showAlertOkDialog(Game.Instance, title, msg, new DialogClickListener(8)));
                    }
                } else {
                    // Any type other than "dialog" is shown as a long toast.
                    Game.toastLong(remoteMessage.getNotification().getBody());
                }
            }
        }
    }

}
