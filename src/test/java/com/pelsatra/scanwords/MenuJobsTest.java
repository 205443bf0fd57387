/*
 * Robolectric tests of the main menu and of the background jobs around it: server messages, rank
 * label, about screen, purchase, remote config, push messages, the notification worker, reviews,
 * interstitials, takeover of an old database and the file log. Most tests start the game against
 * the local test server and wait for a condition, since the work runs on other threads. Results
 * are read back from ShadowLog, shadow toasts and dialogs, the messages table and preferences.
 */
package com.pelsatra.scanwords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelsatra.scanwords.util.Base64;
import com.pelsatra.scanwords.util.NotifyReceiverWorker;
import com.pelsatra.scanwords.util.RemoteConfig;
import com.pelsatra.server.ScanServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * True when any log line under tag contains text.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text)) return true;
        return false;
    }

    /**
     * Number of stored messages not yet marked read.
     */
    static int unread() {
        Cursor c = Game.mDB.myDB.rawQuery("select count(*) from messages where read = 0", null);
        c.moveToNext();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    static ActivityController<Game> startWithServer() throws Exception {
        TestGame.server();
        ActivityController<Game> c = TestGame.start();
        SplashScreen s = Game.mScanUI.mSplash;
        // The wait ends when the message button is attached to the splash, which happens after the
        // first message poll.
        TestGame.waitFor(() -> s.btnMessage.getParent() == s);   // the first poll is done
        return c;
    }

    @Test
    public void messageIsShownAndMarkedRead() throws Exception {
        ActivityController<Game> c = startWithServer();
        SplashScreen s = Game.mScanUI.mSplash;
        // Menu item 5 shows the stored message. Confirming it marks it read, brings the buy button
        // back and removes the message button.
        s.itemPressed(5, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Добро пожаловать в сканворды!", TestGame.message(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestGame.waitFor(() -> unread() == 0 && s.btnBuy.getParent() == s && s.btnMessage.getParent() == null);
        TestGame.stop(c);
    }

    @Test
    public void messagePollStoresMessagesAndToastsOthers() throws Exception {
        ActivityController<Game> c = startWithServer();
        // Each line is id^text^kind, served by a second server on a free port; its URL replaces
        // the download URL.
        Files.write(new File(tmp.getRoot(), "messages.txt").toPath(),
                "1^Старое^m\n2^Новое сообщение^m\n3^Короткая новость^t\n".getBytes("UTF-8"));
        ScanServer other = ScanServer.start(0, tmp.getRoot());
        DBUtil.mDownloadURL = "http://127.0.0.1:" + other.getPort() + "/scanwords.aspx?";
        // Interrupting the poll thread makes it poll the new server instead of waiting.
        Game.mScanUI.mSplash.mMesageThread.interrupt();
        TestGame.waitFor(() -> "Короткая новость".equals(ShadowToast.getTextOfLatestToast()));
        Cursor cur = Game.mDB.myDB.rawQuery("select id, text from messages order by id", null);
        // The line of kind t appears only as a toast, so only the two lines of kind m are stored;
        // the newest is last by id.
        assertEquals(2, cur.getCount());
        cur.moveToLast();
        assertEquals("Новое сообщение", cur.getString(1));
        cur.close();
        // The poll also leaves guidc at 1 and pp decrypting to no.
        assertEquals("1", Game.mDB.getParameter("guidc"));
        assertEquals("no", DBUtil.decrypt(-1, Game.mDB.getParameter("pp"), DBUtil.androidKey()));
        other.stop();
        TestGame.stop(c);
    }

    @Test
    public void rankLabelShowsServerPlace() throws Exception {
        ActivityController<Game> c = startWithServer();
        String device = Game.DeviceID();
        Game.mDB.setParameter("username", "Тестер");
        // A score is posted under this device with the nickname set, then the game restarts so
        // that the splash asks for the rank.
        DBUtil.postLocation(new String[]{"r", "k"}, new String[]{"f", DBUtil.getKey(device, 1, 101, "")});
        TestGame.stop(c);
        c = TestGame.start();
        SplashScreen s = Game.mScanUI.mSplash;
        TestGame.waitFor(() -> s.mRankString != null);
        // The place is asked for directly and compared with the label, which best_position
        // formats.
        String place = DBUtil.postLocation(new String[]{"r", "k"},
                new String[]{"p", DBUtil.encrypt(device, "ENCRYPTION_KEY_PLACEHOLDER")});
        assertFalse("0".equals(place));
        assertEquals(String.format(Game.r.getString(R.string.best_position), place), s.mRankString);
        TestGame.stop(c);
    }

    @Test
    public void aboutOpensAndBackRestoresMenu() throws Exception {
        // Runs without the test server.
        ActivityController<Game> c = TestGame.start();
        SplashScreen s = Game.mScanUI.mSplash;
        TestGame.waitFor(() -> Game.mFireBaseAnalytics != null);
        Game.mDB.myDB.execSQL("insert or replace into messages (id, text, read) values (?, ?, 0)", new Object[]{1, "Новость"});
        // Menu item 4 opens the about screen, which is a view on the splash rather than an alert
        // dialog, and logs an analytics event.
        s.itemPressed(4, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("FirebaseAnalytics", "Об Авторах"));
        TestGame.waitFor(() -> s.mAboutDialog.getParent() == s && s.btnExit.getParent() == null);
        assertTrue(s.mAboutDialog.mAboutText.mString.contains(Game.mVersionName));
        // The back key closes the about screen and restores the menu without finishing the
        // activity.
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestGame.waitFor(() -> s.mAboutDialog.getParent() == null && s.btnExit.getParent() == s);
        assertFalse(c.get().isFinishing());
        TestGame.stop(c);
    }

    @Test
    public void buyAnswersUnpaidAndAdsStay() throws Exception {
        ActivityController<Game> c = startWithServer();
        // Menu item 7 leaves ads on, and an interstitial request is logged.
        Game.mScanUI.mSplash.itemPressed(7, null);
        assertFalse(Billing.AD_REMOVED);
        Game.ads.showInterstitial();
        assertTrue(logged("AdService", "interstitial"));
        TestGame.stop(c);
    }

    @Test
    public void configIsFetchedWrittenAndReadBack() throws Exception {
        ActivityController<Game> c = startWithServer();
        File file = new File(DBUtil.appFolder(), "config.json");
        // The config fetched at startup is written to config.json. Both the game's RemoteConfig
        // and a new one read the bonus URL as server_url plus bonus.aspx?.
        TestGame.waitFor(() -> file.length() > 0);
        String url = Game.r.getString(R.string.server_url) + "bonus.aspx?";
        assertEquals(url, Game.mRemoteConfig.getString("cross_game_bonus_url"));
        assertEquals(url, new RemoteConfig().getString("cross_game_bonus_url"));
        TestGame.stop(c);
    }

    @Test
    public void configBlobRoundTripAndFallback() throws Exception {
        String json = "{\"cross_game_bonus_url\":\"http://127.0.0.1:8089/bonus.aspx?\",\"ads\":\"true\",\"name\":\"Сканворды\"}";
        byte[] blob = RemoteConfig.compressZip(json, "UTF-8");
        // The first four bytes of the blob, little-endian, hold json.length().
        assertEquals(json.length(), ByteBuffer.wrap(blob, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        // The blob survives a Base64 round trip and decompresses to the same text, while four zero
        // bytes decompress to null.
        assertEquals(json, RemoteConfig.decompressZip("UTF-8", Base64.decode(Base64.encode(blob))));
        assertNull(RemoteConfig.decompressZip("UTF-8", new byte[4]));
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        // The config reads from the parsed JSON first. A missing string falls back to the XML
        // defaults, and a missing boolean reads as false.
        RemoteConfig rc = new RemoteConfig();
        rc.json = new JSONObject(json);
        assertTrue(rc.getBoolean("ads"));
        assertEquals("", rc.getString("cross_game_pay_url"));   // not in the blob: the defaults answer
        assertFalse(rc.getBoolean("missing"));
    }

    /**
     * Builds a push as the messaging library would deliver it. Null arguments are left out, and a
     * body also adds a notification title.
     */
    static RemoteMessage push(String type, String url, String lang, String body) {
        Bundle b = new Bundle();
        b.putString("from", "fcm");
        if (type != null) b.putString("type", type);
        if (url != null) b.putString("url", url);
        if (lang != null) b.putString("lang", lang);
        if (body != null) {
            b.putString("gcm.notification.title", "Сканворды");
            b.putString("gcm.notification.body", body);
        }
        return new RemoteMessage(b);
    }

    @Test
    public void pushDialogWithUrlOpensLink() throws Exception {
        ActivityController<Game> c = TestGame.start();
        String url = Game.r.getString(R.string.server_url) + "news";
        // A dialog push with a URL shows the body. Its positive button starts an ACTION_VIEW
        // intent for that URL.
        Robolectric.setupService(MessagingService.class).onMessageReceived(push("dialog", url, Game.lang, "Новые выпуски"));
        TestGame.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Новые выпуски", ((TextView) d.findViewById(R.id.txtMessage)).getText().toString());
        d.findViewById(R.id.btnPositive).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
        TestGame.stop(c);
    }

    @Test
    public void pushFollowsLanguageAndType() throws Exception {
        ActivityController<Game> c = TestGame.start();
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // A push in another language and one without a body show nothing.
        service.onMessageReceived(push("dialog", null, "xx", "Чужой язык"));
        service.onMessageReceived(push("dialog", null, null, null));
        TestGame.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
        // A news push becomes a toast, and a dialog push with no language still opens an alert
        // dialog.
        service.onMessageReceived(push("news", null, Game.lang, "Тост"));
        TestGame.waitFor(() -> "Тост".equals(ShadowToast.getTextOfLatestToast()));
        service.onMessageReceived(push("dialog", null, null, "Диалог"));
        TestGame.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Диалог", TestGame.message(ShadowAlertDialog.getLatestAlertDialog()));
        TestGame.stop(c);
    }

    @Test
    public void workerPostsNotificationWhileGameIsClosed() throws Exception {
        ActivityController<Game> c = startWithServer();
        Context app = RuntimeEnvironment.getApplication();
        // Startup enqueued the unique work named notify.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("notify").get().isEmpty());
        TestGame.stop(c);
        DBUtil.mDownloadURL = null;   // the worker's own process has no DBUtil yet
        // The worker runs directly after the game stops and posts notification 1998 + 1, whose
        // content intent opens Game.
        new NotifyReceiverWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null)).doWork();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1998 + 1);
        assertEquals("Новые сканворды ждут вас!", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Game.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void reviewFallsBackToPlayReview() throws Exception {
        ActivityController<Game> c = TestGame.start();
        // The first review request logs a RuStore failure and then a failure of the Play review
        // flow.
        Game.Instance.askRuStoreReview();
        TestGame.waitFor(() -> logged("SCANWORD", "flow failed: com.google.android.play.core.review.ReviewException"));
        assertTrue(logged("SCANWORD", "requestReviewFlow failed: RuStore is not installed"));
        // a RuStore launch that fails on the io dispatcher falls back to the Play review too
        Game.Instance.reviewManager = new FakeReviewManager(c.get());
        new ReviewCallback(Game.Instance, 1).onSuccess(new ru.rustore.sdk.review.model.ReviewInfo(new Bundle()));
        TestGame.waitFor(() -> logged("SCANWORD", "launchReviewFlow complete"));
        assertTrue(logged("SCANWORD", "launchReviewFlow failed: RuStore is not installed"));
        TestGame.stop(c);
    }

    @Test
    public void interstitialOnOpenReturnsToPuzzle() throws Exception {
        ActivityController<Game> c = startWithServer();
        // With num_launches at 20, opening puzzle 101 logs an interstitial and the puzzle still
        // opens in the field, with no other activity started.
        Game.pref.edit().putInt("num_launches", 20).commit();
        TestGame.download(101);
        Game.mScanUI.itemPressed(101, Game.mDB.getScanWord(101));
        TestGame.waitFor(() -> logged("AdService", "interstitial"));
        ScanWordObject field = Game.mScanUI.mField;
        TestGame.waitFor(() -> field.getParent() == Game.mScanUI && field.mScan != null);
        assertEquals(101, field.mScan.mGrid.mID);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        // DialogClickListener(4) with a positive click requests a rewarded video.
        new DialogClickListener(4).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("AdService", "video"));
        assertEquals(5, Game.pref.getInt("crbk", 5));   // closed without a reward: no hint
        TestGame.stop(c);
    }

    @Test
    public void oldInstallDatabaseIsTakenOver() throws Exception {
        TestGame.server();
        Game.mDB = new DBUtil(RuntimeEnvironment.getApplication());
        // A database with puzzle 101 is closed and moved to the old external path; the next start
        // takes it over, so continue is visible and 101 is listed.
        TestGame.download(101);
        Game.mDB.myDB.close();
        File old = new File(Environment.getExternalStorageDirectory(), "Android/data/com.android.oxothuk.scanwords/s_word.sqlite");
        old.getParentFile().mkdirs();
        assertTrue(new File(DBUtil.appFolder(), "s_word.sqlite").renameTo(old));
        ActivityController<Game> c = TestGame.start();
        assertTrue(Game.mScanUI.mSplash.btnContinue.isVisible);
        assertEquals(101, Game.mDB.listScanWordIDs()[0]);
        TestGame.stop(c);
    }

    @Test
    public void fileLogRotatesAndKeepsCyrillic() throws Exception {
        new DBUtil(RuntimeEnvironment.getApplication());
        File dir = new File(DBUtil.appFolder(), "log");
        dir.mkdirs();
        // A 500001-byte _01 log already exists. After logging it is renamed to _02, and a new _01
        // holds the error and the lines in windows-1251.
        Files.write(new File(dir, "data.log_01.64").toPath(), new byte[500001]);
        Log.mLogData.clear();
        Log.errorAndReport("SCANWORD", "сбой загрузки", new IllegalStateException("x"));
        for (int i = 0; i < 300; i++) Log.i("строка " + i);
        assertEquals(500001, new File(dir, "data.log_02.64").length());
        String text = new String(Files.readAllBytes(new File(dir, "data.log_01.64").toPath()), "windows-1251");
        assertTrue(text.contains("строка 0") && text.contains("сбой загрузки"));
    }
}
