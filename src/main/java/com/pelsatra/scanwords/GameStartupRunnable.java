/*
 * Runs one of two startup jobs for a Game. The analytics job fills Game's static analytics and
 * RemoteConfig fields, copies the bonus URL into DBUtil, then applies fetch settings to Firebase
 * Remote Config, with RemoteConfigListener reporting to a kind 0 ReviewCallback. The resource job
 * fills Game's static textures, fonts and vibrator from the Game's GL surface view and assets, so
 * mGLSurfaceView must already be set when it runs, and it ends with checkOldDataFiles.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Debug;
import android.os.Vibrator;

import com.angle.AngleFont;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pelsatra.scanwords.util.RemoteConfig;
import com.pelsatra.scanwords.util.RemoteConfigListener;

public final class GameStartupRunnable implements Runnable
{
    private final Game game;

    private final int kind;
    @Override
    public void run()
    {
        // Kind 0 sets up analytics and remote config; any other kind loads textures, fonts and the
        // vibrator, then checks old data files.
        switch(kind)
        {
            case 0:
                Game.mFireBaseAnalytics = FirebaseAnalytics.getInstance(game);
                Game.mRemoteConfig = new RemoteConfig();
                DBUtil.mBonusURL = Game.mRemoteConfig.getString("cross_game_bonus_url");
                Game.mRemoteConfig.getString("cross_game_pay_url");
                RemoteConfig remoteConfig = Game.mRemoteConfig;
                // A kind 0 ReviewCallback only logs whether the config became ready.
                ReviewCallback configListener = new ReviewCallback(game, 0);
                try {
                    FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
                    // fetch on every start while debugging, otherwise at most every two hours
                    long interval;
                    if (Debug.isDebuggerConnected()) {
                        interval = 0L;
                    } else {
                        interval = 7200L;
                    }
                    if (interval >= 0L) {
                        settings.setMinimumFetchIntervalInSeconds(interval);
                    } else {
                        throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                                + interval + " is an invalid argument");
                    }
                    FirebaseRemoteConfigSettings configSettings = settings.build();
                    FirebaseRemoteConfig firebaseRemoteConfig = remoteConfig.mFirebaseRemoteConfig;
                    // setConfigSettingsAsync returns a Task; RemoteConfigListener with code 0 runs
                    // when it completes and is handed configListener.
                    firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                            .addOnCompleteListener(new RemoteConfigListener(remoteConfig, configListener, 0));
                } catch (Exception e) {
                    // fall back to reading the config directly
                    remoteConfig.readConfigFromServer(configListener);
                }
            break;

            default:
                Resources resources = Game.r;
                // Each texture is built by the surface view's texture engine from a drawable
                // resource and kept in a static Game field.
                Game.mSplashTexture   = game.mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.splash1);
                Game.mButtonsTexture  = game.mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.buttons2);
                Game.mTileTex         = game.mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.tile);
                Game.mArrowsTexture   = game.mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.arrows);
                // Each font pairs a size and typeface with one of Game's character sets.
                Game.crossFont        = new AngleFont(game.mGLSurfaceView, 64F , Typeface.createFromAsset(game.getAssets(), "text.ttf"), Game.UpperRussian, 1, 0, 255, true);
                Game.headerFontDigits = new AngleFont(game.mGLSurfaceView, 72F , Typeface.createFromAsset(game.getAssets(), "robotocond.ttf"), Game.Digits, 2, 0, 255, false);
                Game.crossFontSmall   = new AngleFont(game.mGLSurfaceView, 18F , Typeface.createFromAsset(game.getAssets(), "text.ttf"), Game.All, 0, 0, 255, true);
                // headerFont30 and dialogFont30 share one AngleFont instance, so anything done to
                // one is seen through the other.
                Game.headerFont30     = Game.dialogFont30 = new AngleFont(game.mGLSurfaceView, 30F, Typeface.DEFAULT_BOLD, Game.All, 5, -2, 250, false);
                // The panel font size is stored as a string in the package's default preferences
                // file (package name plus _preferences) and defaults to 24; a stored value such as
                // "20" gives 20.0, while a non-numeric value makes parseFloat throw
                // NumberFormatException.
                float f = Float.parseFloat(game.getSharedPreferences(game.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("PANEL_FONT_SIZE", "24"));
                Game.dialogFontCustom = new AngleFont(game.mGLSurfaceView, f, Typeface.MONOSPACE, Game.All, 1, 0, 250, false);
                Game.dialogFont16     = new AngleFont(game.mGLSurfaceView, 18F, Typeface.MONOSPACE, Game.All, 3, -2, 255, false);
                Game.dialogFont12     = new AngleFont(game.mGLSurfaceView, 12F, Typeface.MONOSPACE, Game.All, 2, -1, 255, false);
                Game.dialogFont9      = new AngleFont(game.mGLSurfaceView, 9F, Typeface.MONOSPACE, Game.All, 2, -1, 255, false);
                // The vibrator service is fetched once and cached in Game.mVibrator.
                Game.mVibrator        = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
                // checkOldDataFiles runs last, after every texture and font has been assigned.
                game.checkOldDataFiles();
            break;
        }
    }

    public GameStartupRunnable(Game game, int i)
    {
        kind = i;
        this.game = game;
    }
}
