/*
 * Runs as a WorkManager job that asks a server for a pending message and shows it as a
 * notification. doWork skips the request when Game.Instance is set. Otherwise it sends r=push and
 * the installed version code through DBUtil.postLocation, parses a reply of the form digit~text,
 * and hands the id and text to notifyUser. notifyUser builds a high-priority notification that
 * opens Game when tapped, and on Android O and later it registers the channel first. Every path of
 * doWork reports success to WorkManager, so WorkManager does not retry a failed check.
 */
package com.pelsatra.scanwords.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelsatra.scanwords.DBUtil;
import com.pelsatra.scanwords.Game;
import com.pelsatra.scanwords.Log;
import com.pelsatra.scanwords.R;

public class NotifyReceiverWorker extends Worker {

    public NotifyReceiverWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Shows or replaces a notification, and does nothing when context is null. The notification id
     * is 1998 + alertId, so a repeated alertId replaces its earlier notification while different
     * ids stack; for example, alertId 3 posts under id 2001.
     */
    public static void notifyUser(int alertId, String textMes, Context context) {
        if (context == null)
            return;
        NotificationManager nManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        String CHANNEL_ID = "com.pelsatra.channel_alert_manager_01";

        // Notification channels exist only from Android O on, and registering the same CHANNEL_ID
        // on every call is allowed by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID,
                    "Scanword Service Notification Channel 01",
                    NotificationManager.IMPORTANCE_HIGH);
            androidChannel.setLightColor(Color.YELLOW);
            androidChannel.setShowBadge(true);
            androidChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            androidChannel.setVibrationPattern(new long[]{100, 200, 300});
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (nManager != null) {
                nManager.createNotificationChannel(androidChannel);
            }
        }
        Notification notification;

        Intent yourIntent = new Intent(context, Game.class);
        yourIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);//Important. Needed to start a new activity outside an activity context
        // Every call uses request code 0, so all notifications carry an equivalent PendingIntent
        // that launches Game.
        PendingIntent yourPendingIntent = PendingIntent.getActivity(context, 0, yourIntent,
                PendingIntent.FLAG_IMMUTABLE);

        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_scanwords_notify)
                .setContentIntent(yourPendingIntent)
                .setChannelId(CHANNEL_ID)
                .setContentText(textMes)
                .setTicker(context.getString(R.string.app_name));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(textMes));


        builder.setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = builder.getNotification();

        } else {
            notification = builder.build();
        }
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nManager.notify(1998 + alertId, notification);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // When Game.Instance is set, no server check is made and the job still ends as a
            // success.
            if (Game.Instance!=null){
                return Result.success();
            }
            Log.v("SCANWORD", "Check notify");
            PackageInfo pInfo = null;
            // getPackageInfo throws when the named package is not installed; the catch below logs
            // this and the job still succeeds.
            pInfo = getApplicationContext().getPackageManager().getPackageInfo("com.pelsatra", 0);
            String[] values = new String[]{"push", "" + pInfo.versionCode};
            String[] keys = new String[]{"r", "v"};
            // When DBUtil.mDownloadURL is null, a new DBUtil is built from the application context
            // and stored in Game.mDB before postLocation is called.
            if (DBUtil.mDownloadURL == null) Game.mDB = new DBUtil(getApplicationContext());
            String value = DBUtil.postLocation(keys, values);
            if (!TextUtils.isEmpty(value)) {
                // Only replies whose tilde sits at index 1 are used, so the id before it is one
                // character. For example, "3~Game time" gives alertId 3 and the text "Game time",
                // and the split limit of 2 keeps any later tildes in the text. "12~x" has its
                // tilde at index 2 and is ignored, and a non-digit first character makes parseInt
                // throw, which the catch logs.
                if (value.indexOf("~") == 1) {
                    String[] splits = value.split("~", 2);
                    int alertId = Integer.parseInt(splits[0]);
                    Log.v("SCANWORD", "Notify message: " + value);
                    Context context = getApplicationContext();
                    notifyUser(alertId, splits[1], context);
                }
            }
        } catch (Exception e) {
            Log.e("SCANWORD", e.getLocalizedMessage(), e);
        }
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.d("onStopped");
    }
}
