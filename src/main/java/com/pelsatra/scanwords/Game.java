/*
 * Starts the game as the launcher activity. onCreate fills the statics that other classes read
 * (resources, preferences, database, settings, fonts and textures), builds the GL surface with
 * JustScanwords as its root object, and routes touches and keys into it. Startup work runs as two
 * GameStartupRunnable passes: pass 1 on the UI thread before the root object is built, and pass 0
 * on a new thread afterwards. The show*Dialog methods move themselves onto the UI thread, and the
 * static helpers post through Instance.
 */
package com.pelsatra.scanwords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.window.OnBackInvokedDispatcher;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.angle.AngleActivity;
import com.angle.AngleFont;
import com.angle.AngleObject;
import com.angle.AngleTexture;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.pelsatra.databinding.MainBinding;
import com.pelsatra.databinding.WebviewBinding;
import com.pelsatra.scanwords.util.NotifyReceiverWorker;
import com.pelsatra.scanwords.util.RemoteConfig;

import ru.rustore.sdk.review.ReviewManagerImpl;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The launcher activity: sets up the statics, the GL surface with the root screen object, sound,
 * ads, billing and the background jobs, and shows the Android dialogs the screens ask for.
 */
public class Game extends AngleActivity
{
    public interface BoolRunner
    {
        void run(boolean ok);
    }

    /**
     * A listener that does nothing, for buttons that only close their dialog.
     */
    public static class SimpleListener implements DialogInterface.OnClickListener
    {
        public void onClick(DialogInterface dialog, int which)
        {
        }
    }

    /**
     * Request code of the speech recognizer activity, checked in onActivityResult.
     */
    static final int VOICE_REQUEST = 1234;

    /**
     * The 33 upper-case Russian letters in alphabet order, with Ё after Е.
     */
    public static final String UpperRussian = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
    public static final String Digits = "0123456789*";
    /**
     * Printable ASCII from space to tilde, then Russian letters of both cases and a few
     * typographic signs.
     */
    public static final String All = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~"
            + "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя№«»—…";

    /**
     * Set in onCreate and cleared in onDestroy; play and toastLong post through it.
     */
    public static Game Instance;
    public static Resources r;
    /**
     * The activity's own private preferences, separate from the default preferences that G.load
     * reads.
     */
    public static SharedPreferences pref;
    public static String lang;
    /**
     * Both hold versionCode; they keep their old values, 0 on a first start, if the package lookup
     * throws.
     */
    public static int mVersion;
    public static int Version;
    public static String mVersionName;
    public static String OLD_ANDROID_ID;
    public static DBUtil mDB;
    public static JustScanwords mScanUI;
    public static String mInputData;
    public static String m_infoLink;
    public static WebView webView;
    public static AdModule ads;
    public static Billing bill;
    public static FirebaseAnalytics mFireBaseAnalytics;
    public static RemoteConfig mRemoteConfig;
    public static SoundPool sp;
    /**
     * Sound id returned by SoundPool.load for the success sound, for passing to play.
     */
    public static int success;
    public static Vibrator mVibrator;

    public static AngleFont crossFont, crossFontSmall, headerFontDigits, headerFont30, dialogFont30,
            dialogFontCustom, dialogFont16, dialogFont12, dialogFont9;
    public static AngleTexture mSplashTexture, mButtonsTexture, mTileTex, mArrowsTexture, mCatalogTexture;
    public static HeadTextTexture mHeadTextTexture;

    public AudioManager mAudioManager;
    public View mUser;
    /**
     * Held for the listener of the last showDialog box; opening another box before the first is
     * answered overwrites it.
     */
    public int yesAction;
    public int yesOldAction;
    public ReviewManager reviewManager;
    public ReviewManagerImpl ruStoreReviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Instance = this;
        FirebaseApp.initializeApp(this);
        r = getResources();
        pref = getPreferences(MODE_PRIVATE);
        // Launch counter: read, add one, and write back asynchronously with apply.
        pref.edit().putInt("num_launches", pref.getInt("num_launches", 0) + 1).apply();
        lang = Locale.getDefault().getLanguage();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersion = Version = info.versionCode;
            mVersionName = info.versionName;
        } catch (Exception e) {
            Log.e("SCANWORD", e.getMessage(), e);
        }
        OLD_ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mDB = new DBUtil(this);
        // Settings are loaded before the screen objects are created, so the screens start with the
        // player's values.
        G.load(this);

        MainBinding binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mGLSurfaceView = binding.AngleArea;
        mUser = mGLSurfaceView;
        mUser.setFocusableInTouchMode(true);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        webView = WebviewBinding.inflate(getLayoutInflater()).getRoot();
        webView.setWebViewClient(new WebAdViewClient(0));
        webView.setVisibility(View.INVISIBLE);
        binding.AdViewLayout.addView(webView);

        ads = new AdModule(this);
        bill = new Billing(this);
        reviewManager = ReviewManagerFactory.create(this);
        ruStoreReviewManager = new ReviewManagerImpl(this, getPackageName());

        // Textures and fonts first: the screen objects built next read them.
        new GameStartupRunnable(this, 1).run();
        mScanUI = new JustScanwords(mGLSurfaceView, this);
        mGLSurfaceView.addObject(mScanUI);
        // Pass 0 of startup runs off the UI thread, after the root object is in place.
        new Thread(new GameStartupRunnable(this, 0)).start();

        // Up to four sounds can play at once on the music stream.
        sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener(new GameSoundLoadListener());
        success = sp.load(this, R.raw.success, 1);

        // Touches go to the screens from the top one down, until one takes the event.
        mGLSurfaceView.setOnTouchListener((v, event) -> {
            AngleObject[] childs = mScanUI.mChilds;
            // Children are tried from the end of the array backwards; the first visible
            // ScreenObject that returns true, as Dialog always does, ends the search.
            for (int i = childs.length - 1; i >= 0; i--) {
                if (childs[i] instanceof ScreenObject && ((ScreenObject) childs[i]).isVisible
                        && ((ScreenObject) childs[i]).onTouchEvent(event))
                    break;
            }
            // The surface always reports the touch as handled, even when no screen took it.
            return true;
        });
        if (Build.VERSION.SDK_INT >= 33) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT, new BackPressedCallback());
        }
        try {
            // getInstance throws IllegalStateException when WorkManager was never initialised in
            // this process; the catch then initialises it with a default configuration.
            WorkManager.getInstance(this);
        } catch (IllegalStateException e) {
            // no startup provider ran in this process
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        // KEEP leaves a job that is already scheduled untouched, so a new launch does not restart
        // the six-hour period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("notify", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(NotifyReceiverWorker.class, 6, TimeUnit.HOURS).build());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Settings may have changed while SettingsActivity was in front.
        G.load(this);
    }

    @Override
    protected void onDestroy()
    {
        // After this the static helpers that use Instance must not be called.
        Instance = null;
        if (sp != null)
            sp.release();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The GL UI sees every key first; the activity's default handling runs only when it
        // returns false.
        return mScanUI.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful voice result that carries data is passed on; a cancelled recognition
        // is ignored.
        if (requestCode == VOICE_REQUEST && resultCode == RESULT_OK && data != null) {
            // The recognizer's whole list of candidates goes to the open puzzle's keyPress, with a
            // null first argument.
            mScanUI.mField.mScan.keyPress(null, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS), -1);
        }
    }

    /** A per-install id, made once and kept in the game preferences. */
    public static synchronized String DeviceID()
    {
        // synchronized so that two threads cannot both find no id and store two different ones.
        String id = pref.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously, but the in-memory preferences already hold the id for
            // the next call.
            pref.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The ranking nickname the player registered (action 17); null when there is none. */
    public static String userName()
    {
        return mDB.getParameter("username");
    }

    public static void sendTrackEvent(String category, String action, String label)
    {
        // Events are dropped while mFireBaseAnalytics is null.
        if (mFireBaseAnalytics == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        mFireBaseAnalytics.logEvent(category, bundle);
    }

    public static void sendErrorTrackEvent(String message, Throwable e)
    {
        if (mFireBaseAnalytics == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // String.valueOf turns a null throwable into the text "null" instead of throwing.
        bundle.putString("error", String.valueOf(e));
        mFireBaseAnalytics.logEvent("error", bundle);
    }

    public static void play(float volume, int soundId)
    {
        // Playback is posted to the UI thread, so the call returns at once from any thread.
        Instance.runOnUiThread(new SoundPlayRunnable(soundId, volume));
    }

    public static void toastLong(String msg)
    {
        Instance.runOnUiThread(new MessageRunnable(msg, 0));
    }

    /**
     * id 100 asks yes/no, any other id is an OK box; yes/OK queues action through GameDialogListener.
     */
    public void showDialog(final int id, final int action, final String title, final String text)
    {
        // Called off the main thread, the method posts itself with the same arguments and returns;
        // the box is built on the UI thread later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> showDialog(id, action, title, text));
            return;
        }
        yesAction = action;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(text);
        // No has no listener, so it only closes the box and no action runs.
        if (id == 100)
            builder.setPositiveButton(R.string.yes, new GameDialogListener(this, 0)).setNegativeButton(R.string.no, null);
        else
            builder.setPositiveButton(android.R.string.ok, new GameDialogListener(this, 0));
        builder.show();
    }

    /**
     * Like showDialog with yesOldAction; id 108 confirms deleting every scanword of the open folder.
     */
    public void showOldDialog(int id, int action, String title, String text)
    {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Same thread hop as showDialog, made through ShowDialogRunnable with the same
            // arguments.
            runOnUiThread(new ShowDialogRunnable(this, id, title, text, action));
            return;
        }
        yesOldAction = action;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(text);
        // Ids are checked in order: 108, then 100; any other id gets a single OK button.
        if (id == 108)
            builder.setPositiveButton(R.string.yes, new DialogClickListener(3)).setNegativeButton(R.string.no, null);
        else if (id == 100)
            builder.setPositiveButton(R.string.yes, new ActionDialogListener(this, 0)).setNegativeButton(R.string.no, null);
        else
            builder.setPositiveButton(android.R.string.ok, new ActionDialogListener(this, 1));
        builder.show();
    }

    /** OK queues action 20 with the typed text in mInputData; cancel queues it with null. */
    public void showInputDialog(String title, String message)
    {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, new ActionDialogListener(input, 4))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener(0))
                .show();
    }

    public void voiceRequest()
    {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The result comes back to onActivityResult under VOICE_REQUEST.
        startActivityForResult(intent, VOICE_REQUEST);
    }

    /** Signs in to get a user id for the ranking, then asks for the nickname. */
    public void signIn()
    {
        // The completion listener runs on success and on failure alike, so the nickname dialog
        // opens either way.
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(task -> StatsDialogHelper.displayNameDialogOld());
    }

    public void askRuStoreReview()
    {
        // The two ReviewCallback modes go to the two listeners of the RuStore task; askReview
        // passes only mode 1 to Google's flow.
        ruStoreReviewManager.requestReviewFlow().addListener(new ReviewCallback(this, 1), new ReviewCallback(this, 2));
    }

    public void askReview()
    {
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCallback(this, 1));
    }

    /** An old install's database is taken over when this install has no scanwords yet. */
    public void checkOldDataFiles()
    {
        // Database file of an older package's install, on external storage.
        File old = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.oxothuk.scanwords/s_word.sqlite");
        if (old.exists() && mDB.listScanWordIDs() == null) {
            try {
                SettingsActivity.copyDatabase(old, true);
            } catch (IOException e) {
                // A failed copy is only logged, and the game goes on with its current database.
                Log.e("SCANWORD", e.getMessage(), e);
            }
        }
    }
}
