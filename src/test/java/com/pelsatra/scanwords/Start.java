package com.pelsatra.scanwords;

import android.content.Intent;

import com.angle.AngleObject;
import com.pelsatra.server.ScanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric as the host launches the manifest's launcher activity with the game's
 * server stand-in on 127.0.0.1 (unless -Dserver=off), waits for the main menu and prints it.
 * Not part of the test run (README: start command).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final String[] CAPTIONS = {"Continue", "Settings", "Exit", "Catalog", "About", "Message", "Ranking", "Remove ads"};

    @Test
    public void start() throws Exception {
        if (!"off".equals(System.getProperty("server"))) TestGame.server();
        ScanServer server = TestGame.server;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelsatra");
        Class<? extends Game> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Game.class);
        Robolectric.buildActivity(main, launch).setup();
        SplashScreen splash = Game.mScanUI.mSplash;
        TestGame.waitFor(() -> splash.getParent() != null && (splash.mRankString != null || server == null));
        System.out.println("Main menu (" + (server == null ? "offline" : "server " + DBUtil.mDownloadURL) + "):");
        for (AngleObject o : splash.mChilds) {
            if (o instanceof SButton && ((SButton) o).isVisible) {
                System.out.println("  button " + ((SButton) o).id + ": " + CAPTIONS[((SButton) o).id]);
            }
        }
        if (splash.aRankPlace != null) System.out.println("  rank label: " + splash.aRankPlace.mString);
        if (server != null) server.stop();
    }
}
