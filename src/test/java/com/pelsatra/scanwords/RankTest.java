/*
 * Robolectric tests of how solved puzzles are published and how the ranking screens show results,
 * driven through the real Game activity that TestGame starts. Each test starts the game, acts
 * through menus, dialogs and the puzzle field, then waits with TestGame.waitFor on visible state
 * before asserting. Tests that need chosen server replies call serve, which starts one local
 * HttpServer per test and points DBUtil.mDownloadURL at it. Helpers open and solve a grid, pick up
 * the next dialog, find a live child in the scene, and count rows in the postpone table. tearDown
 * resets the static state that outlives the activity.
 */
package com.pelsatra.scanwords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.angle.AngleObject;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    /**
     * Local HTTP server, created only by serve; it stays null in tests that never call serve, so
     * tearDown checks before stopping it.
     */
    HttpServer fixture;

    @Before
    public void setUp() throws Exception {
        // Starts TestGame's server before each test; a later serve call overwrites
        // DBUtil.mDownloadURL, so from then on requests go to the local fixture instead.
        TestGame.server();
    }

    @After
    public void tearDown() {
        // Zero delay stops the server at once, so the port is released before the next test binds
        // its own.
        if (fixture != null) fixture.stop(0);
        // Static fields survive between tests, so cached scans and the Firebase sign-in are
        // cleared here.
        JustScanwords.mAvailableScans = null;
        FirebaseAuth.getInstance().signOut();
    }

    /** Points the game at a server that answers every query with reply(query). */
    void serve(Function<String, String> reply) throws Exception {
        // The first call binds port 0 on loopback so the OS picks a free port; later calls in the
        // same test keep the server and only swap the root handler, so the URL set below stays
        // valid.
        if (fixture == null) {
            fixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            fixture.start();
        } else fixture.removeContext("/");
        fixture.createContext("/", ex -> {
            // The reply function sees only the raw query part of the request URI, so tests branch
            // on its parameters.
            byte[] body = reply.apply(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            // HttpServer reads -1 as "no body" and 0 as chunked streaming, so an empty reply is
            // sent as -1 and goes out with no content.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // The port is read back from the bound address because port 0 was requested; the trailing
        // '?' lets the game append its parameters directly.
        DBUtil.mDownloadURL = "http://127.0.0.1:" + fixture.getAddress().getPort() + "/scanwords.aspx?";
    }

    /** Downloads the grids as the catalog does and opens the first one from the menu. */
    static BaseScanword open(int... ids) {
        // Every id is downloaded so the game can move on to the later grids after the first; only
        // the first one is opened.
        TestGame.download(ids);
        Game.mScanUI.itemPressed(ids[0], Game.mDB.getScanWordNoData(ids[0]));
        // Opening is asynchronous: the field must be attached to the scene and hold its scanword
        // before it is returned.
        TestGame.waitFor(() -> Game.mScanUI.mField.getParent() != null && Game.mScanUI.mField.mScan != null);
        return Game.mScanUI.mField.mScan;
    }

    /** Fills every word with the game's hint. */
    static void solve(BaseScanword scan) {
        // Each word is selected and then hinted in turn; the tests expect the solved dialog once
        // the last word is filled.
        for (ScanItem w : scan.mScanWords) {
            scan.mSelectedWords = w;
            scan.doHint();
        }
    }

    static Dialog nextDialog(Dialog previous) {
        // Accepts the latest dialog only if it differs from previous and is showing; null accepts
        // the first dialog shown, and passing the last dialog waits for a new one.
        TestGame.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static int postponed() {
        // Each postpone row holds one unsent result, so the row count is the number of results
        // still waiting.
        Cursor c = Game.mDB.myDB.rawQuery("select blobresult from postpone", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    static <T> T child(AngleObject parent, Class<T> type) {
        // Children flagged mDie are skipped, so an object being removed counts as absent; the
        // first live match is returned, else null.
        for (AngleObject o : parent.mChilds) if (type.isInstance(o) && !o.mDie) return type.cast(o);
        return null;
    }

    /** Types a nickname into the name dialog and presses OK. */
    static void enterName(String name) {
        // Expects the latest dialog to be the name dialog, with the EditText as the first child of
        // its bottom layout.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) ((LinearLayout) d.findViewById(R.id.lytContentBottom)).getChildAt(0)).setText(name);
        d.findViewById(R.id.btnPositive).performClick();
    }

    // job 40: solve a downloaded puzzle online, publish it, see the result, go to the next one
    @Test
    public void solvePublishAndGoToNext() {
        ActivityController<Game> c = TestGame.start();
        // Two grids are downloaded so that, after publishing, the result dialog has grid 104 to
        // move on to.
        solve(open(102, 104));
        Dialog publish = nextDialog(null);
        String message = text(publish, R.id.txtMessage);
        // The test solves in under a minute, so the time in the message starts with 00:00:, and
        // the message must end with the publish prompt.
        assertTrue(message, message.startsWith(Game.r.getString(R.string.solved_in) + " 00:00:") && message.endsWith(Game.r.getString(R.string.publish_result)));
        publish.findViewById(R.id.btnPositive).performClick();
        Dialog result = nextDialog(publish);
        assertEquals(Game.r.getString(R.string.puzzle_solved), text(result, R.id.txtHeader));
        // A positive rate stored for grid 102 shows that the server's reply was saved.
        assertTrue(Game.mDB.getScanWordNoData(102).rate > 0);
        result.findViewById(R.id.btnPositive).performClick();
        TestGame.waitFor(() -> Game.mScanUI.mField.mScan.mGrid.mID == 104);
        TestGame.stop(c);
    }

    // job 41: solved offline, the result waits in postpone and goes out on the next start
    @Test
    public void offlineResultIsResentLater() {
        ActivityController<Game> c = TestGame.start();
        BaseScanword scan = open(104);
        ConnectivityManager cm = Game.Instance.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the game sees no connection, so the result is kept in postpone.
        shadowOf(cm).setActiveNetworkInfo(null);
        solve(scan);
        assertTrue(text(nextDialog(null), R.id.txtMessage).contains("00:00:"));
        assertEquals(1, postponed());
        TestGame.stop(c);
        // The network comes back before the second start, and that start sends the postponed
        // result and empties the table.
        shadowOf(cm).setActiveNetworkInfo(network);
        c = TestGame.start();
        TestGame.waitFor(() -> postponed() == 0);
        // Asks the server about this device's result; any reply other than "0" counts as the
        // result having arrived.
        assertFalse("0".equals(DBUtil.postLocation(new String[]{"r", "k"},
                new String[]{"p", DBUtil.encrypt(Game.DeviceID(), "ENCRYPTION_KEY_PLACEHOLDER")})));
        TestGame.stop(c);
    }

    // job 12: the ranking button opens the list with the server's rows; a row opens that player
    @Test
    public void rankingShowsServerRows() {
        ActivityController<Game> c = TestGame.start();
        // Posts a result of 61000 on grid 104 first, which the list must show as time "61" with
        // rank "10".
        DBUtil.postLocation(new String[]{"r", "k"}, new String[]{"f", DBUtil.getKey(Game.DeviceID(), 61000L, 104, "")});
        Game.mScanUI.mSplash.itemPressed(6, null);
        Dialog ranking = nextDialog(null);
        TopListAdapter list = StatsDialogHelper._topAdapter;
        // Waits until rows are present and the first row's rank is no longer "-1".
        TestGame.waitFor(() -> list.data.size() > 0 && !"-1".equals(list.data.get(0).get("rank")));
        assertEquals("1", list.data.get(0).get("pos"));
        assertTrue(list.data.stream().anyMatch(row -> "61".equals(row.get("time")) && "10".equals(row.get("rank"))));
        TestGame.waitFor(() -> StatsDialogHelper.mListView.getChildCount() > 0);
        // Clicking the first visible row's content box opens that player's dialog, which must show
        // position 1 and the row's "word" value as the name.
        StatsDialogHelper.mListView.getChildAt(0).findViewById(R.id.content_box).performClick();
        Dialog user = nextDialog(ranking);
        TestGame.waitFor(() -> text(user, R.id.txtUserStatPos).equals("1"));
        assertEquals(list.data.get(0).get("word"), text(user, R.id.txtUserName));
        TestGame.stop(c);
    }

    // job 45: the nickname from the ranking dialog is checked, refused when taken, else stored
    @Test
    public void nicknameRefusedThenAccepted() {
        ActivityController<Game> c = TestGame.start();
        // Registers the name for another device, so the server already has it; the second try
        // below uses a lowercase spelling and is still refused.
        DBUtil.postLocation(new String[]{"b", "k"}, new String[]{"streg", DBUtil.encrypt("other-device,Занятое, ", "ENCRYPTION_KEY")});
        Game.mScanUI.mSplash.itemPressed(6, null);
        Dialog ranking = nextDialog(null);
        ranking.findViewById(R.id.btnSetName).performClick();
        // A two-letter name is refused with the bed_text message.
        enterName("Ab");
        TestGame.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Game.r.getString(R.string.bed_text), TestGame.message(refused));
        ranking.findViewById(R.id.btnSetName).performClick();
        enterName("занятое");
        TestGame.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
        assertEquals(Game.r.getString(R.string.bed_key), TestGame.message(ShadowAlertDialog.getLatestAlertDialog()));
        ranking.findViewById(R.id.btnSetName).performClick();
        enterName("Тестер");
        // An accepted name opens a new ranking dialog showing it, and Game.userName returns it.
        TestGame.waitFor(() -> StatsDialogHelper.mRankDialog != ranking && StatsDialogHelper.mRankDialog.isShowing());
        assertEquals("Тестер", text(StatsDialogHelper.mRankDialog, R.id.dialog_place_name));
        assertEquals("Тестер", Game.userName());
        TestGame.stop(c);
    }

    // job 44: the old ranking signs in when there is no name, then asks for it and shows the table
    @Test
    public void oldRankingSignsInAndShowsTable() {
        // Turns on the old ranking path, whose table is a StatDialog drawn inside the splash
        // scene.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("USE_OLD_RANK", true).commit();
        ActivityController<Game> c = TestGame.start();
        // 31 results on grid 102: devices 0 to 29 at 90000 to 119000, then this device at 90000 +
        // 30000 = 120000, the slowest, so its name shows only if the table adds the player's own
        // row.
        for (int i = 0; i <= 30; i++)   // many more players than the top ten, this one the slowest
            DBUtil.postLocation(new String[]{"r", "k"}, new String[]{"f", DBUtil.getKey(i < 30 ? "device-" + i : Game.DeviceID(), 90000L + 1000L * i, 102, "")});
        Game.mScanUI.mSplash.itemPressed(6, null);
        nextDialog(null);
        // By the time the first dialog shows, a Firebase user must be signed in.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        enterName("Старый");
        TestGame.waitFor(() -> child(Game.mScanUI.mSplash, StatDialog.class) != null);
        StatDialog table = child(Game.mScanUI.mSplash, StatDialog.class);
        boolean own = false;
        for (com.angle.AngleString name : table.aResName) own |= "Старый".equals(name.mString);
        assertTrue(own);
        // The OK sprite's bottom edge must lie within the surface height, or the tap below would
        // miss it.
        assertTrue(table.sOk.y + table.sOk.getHeight() <= com.angle.AngleSurfaceView.roHeight);   // its OK lies on screen
        PuzzleTest.tap(table.sOk.x + table.sOk.getWidth() / 2, table.sOk.y + table.sOk.getHeight() / 2);
        // Tapping OK removes the table from the scene and shows the splash's rate button again.
        TestGame.waitFor(() -> table.getParent() == null && Game.mScanUI.mSplash.btnRate.isVisible);
        TestGame.stop(c);
    }

    // rules of the r=f reply: rate, points, place, total place, total points (rounded); forward and wrap
    @Test
    public void publishReplyFillsRankDialog() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("USE_OLD_RANK", true).commit();
        ActivityController<Game> c = TestGame.start();
        BaseScanword scan = open(104, 102);
        // Every reply is "0.5,10,2,3,7.6": rate 0.5, points 10, place 2, total place 3, total
        // points 7.6.
        serve(q -> "0.5,10,2,3,7.6");
        Game.mScanUI.setAction(15);
        TestGame.waitFor(() -> child(Game.mScanUI, RankDialog.class) != null);
        RankDialog rank = child(Game.mScanUI, RankDialog.class);
        // Points 10, rating 2, total_points 8 (7.6 rounded), total_rank 3.
        assertEquals("10 2 8 3", rank.points + " " + rank.rating + " " + rank.total_points + " " + rank.total_rank);
        assertEquals(0.5f, Game.mDB.getScanWordNoData(104).rate, 0);
        // Button 1 only closes the dialog; button 0 at the end moves forward, wrapping from 102,
        // the last downloaded grid, back to 104.
        rank.itemPressed(1, null);
        TestGame.waitFor(() -> child(Game.mScanUI, RankDialog.class) == null);
        // Solving the already rated grid 104 again gives the already_rated message instead of the
        // publish prompt.
        scan.erase();
        solve(scan);
        Dialog rated = nextDialog(null);
        assertEquals(Game.r.getString(R.string.already_rated), text(rated, R.id.txtMessage));
        rated.findViewById(R.id.btnPositive).performClick();
        TestGame.waitFor(() -> Game.mScanUI.mField.mScan.mGrid.mID == 102);
        Game.mScanUI.setAction(15);
        TestGame.waitFor(() -> child(Game.mScanUI, RankDialog.class) != null);
        child(Game.mScanUI, RankDialog.class).itemPressed(0, null);
        TestGame.waitFor(() -> Game.mScanUI.mField.mScan.mGrid.mID == 104);
        TestGame.stop(c);
    }

    // a "-1" or empty reply keeps the result key; re-sending keeps what the server still refuses
    @Test
    public void failedPublishIsPostponed() throws Exception {
        ActivityController<Game> c = TestGame.start();
        BaseScanword scan = open(104);
        // Key built from device id, start time and grid id; the first postpone row must equal it
        // after the re-send.
        String key = DBUtil.getKey(Game.DeviceID(), scan.mGrid.start_time, 104, "");
        serve(q -> "-1");
        Game.mScanUI.setAction(15);
        // The "-1" reply keeps the key, so the first send leaves one row and the empty reply below
        // leaves a second.
        TestGame.waitFor(() -> postponed() == 1);
        serve(q -> "");
        Game.mScanUI.setAction(15);
        TestGame.waitFor(() -> postponed() == 2);
        serve(q -> "-1");
        // Re-sending while the server still answers "-1" removes nothing, so both rows remain.
        Game.mDB.sendPostPoneRateResult();
        assertEquals(2, postponed());
        Cursor row = Game.mDB.myDB.rawQuery("select blobresult from postpone", null);
        row.moveToFirst();
        assertEquals(key, row.getString(0));
        row.close();
        TestGame.stop(c);
    }

    // paging: the list's scroll listener asks for page after page until an empty one, then no more
    @Test
    public void rankingPagesUntilAnEmptyPage() throws Exception {
        ActivityController<Game> c = TestGame.start();
        AtomicInteger requests = new AtomicInteger();
        serve(q -> {
            // Only top-list requests get rows; any other request gets an empty reply.
            if (!q.contains("r=top")) return "";
            int page = Integer.parseInt(q.replaceAll(".*page=(\\d+).*", "$1"));
            requests.incrementAndGet();
            StringBuilder sb = new StringBuilder();
            // 23 players in pages of 20: page 1 gives rows 1 to 20, page 2 rows 21 to 23, and page
            // 3 none, since its start 41 is past min(60, 23).
            for (int i = (page - 1) * 20 + 1; i <= Math.min(page * 20, 23); i++)
                sb.append(sb.length() > 0 ? "|" : "").append(i).append(",Игрок ").append(i).append(",10,60,1,").append(i);
            return sb.toString();
        });
        Game.mScanUI.mSplash.itemPressed(6, null);
        TopListAdapter list = StatsDialogHelper._topAdapter;
        // Waits until page 2 has been loaded as the last page, by which time all 23 rows are in
        // the adapter.
        TestGame.waitFor(() -> StatsDialogHelper.mLastPage == 2);
        assertEquals(23, list.data.size());
        // Scrolling to the last row asks for page 3, which is empty; scrolling back up must not
        // ask again, so only three requests are made.
        StatsDialogHelper.mListView.setSelection(22);
        TestGame.waitFor(() -> true);
        StatsDialogHelper.mListView.setSelection(0);
        TestGame.waitFor(() -> true);
        assertEquals(3, requests.get());
        TestGame.stop(c);
    }
}
