/*
 * Runs the main menu screen of the scanword game. It draws a splash texture with a light strip
 * that sweeps down the screen, lays out the menu buttons on every frame, and routes button presses
 * by id to game actions. A background thread started by added() polls a server every ten minutes
 * for admin messages and rank positions. It stores messages in the local messages table, then
 * calls checkMessages() to swap the message and buy buttons. The rank label, the rank strings and
 * the flash fields are shared: that thread writes them, and step() and draw() animate and read
 * them. The rating button opens either a table built into a StatDialog from a delimited server
 * reply or a paged list dialog driven by StatsDialogHelper, chosen by G.USE_OLD_RANK.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.angle.AngleFont;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

/**
 * Acts both as the listener for its own SButtons, through itemPressed(), and as the Runnable for
 * mMesageThread. The thread's loop ends only after interrupted is set, which step() does once mDie
 * is true.
 */
public final class SplashScreen extends ScreenObject implements IPressButton, Runnable {
    public AngleSurfaceView mGLSurfaceView;
    public Game mContext;
    public int mMargin;
    public SButton btnContinue;
    public SButton btnBrowse;
    public SButton btnAbout;
    public SButton btnExit;
    public SButton btnSettings;
    public SButton btnMessage;
    public SButton btnBuy;
    public SButton btnRate;

    /**
     * Background polling thread. added() starts a new one only if none exists or the previous one
     * has ended, so adding the screen again does not start a second loop.
     */
    public Thread mMesageThread;
    /**
     * Opacity of the flash strip, kept in 0..1 by step(). It rises while the strip is in the upper
     * half of the screen and falls while it is in the lower half.
     */
    public float flashAlpha;
    /**
     * Vertical position of the flash strip. step() moves it 2 units per frame and, once it passes
     * the bottom, restarts it at a random point between -900 and 100.
     */
    public float flashY;
    /**
     * Loop flag for run(). It is checked only at the top of each pass, so after it is set the
     * thread still finishes its current pass, including the sleep, before stopping.
     */
    public boolean interrupted;
    /**
     * Rank label, created once by the background thread after the first rank query that returns a
     * position. It stays null until then, and draw() skips it while null.
     */
    public AngleString aRankPlace;
    /**
     * Overall rank text. step() switches aRankPlace between this and mRankWeekString each time the
     * flash restarts.
     */
    public String mRankString;
    /**
     * Weekly rank text, or an empty string when the server returned no weekly position; in that
     * case the label never switches.
     */
    public String mRankWeekString;
    /**
     * Texture region of the flash strip in the buttons texture, as four ints whose fourth is
     * negative. draw() uses its negation as the strip height.
     */
    public int[] bFlash;
    public About mAboutDialog;
    /**
     * Oldest unread message found by the last press of the message button, or null when none was
     * unread.
     */
    public Message mViewMessage;

    @Override
    public final void added() {
        if (mMesageThread == null || !mMesageThread.isAlive()) {
            mMesageThread = new Thread(this);
            mMesageThread.start();
        }
        int[] listScanWordIDs = Game.mDB.listScanWordIDs();
        SButton btnContinue = this.btnContinue;
        if (listScanWordIDs == null) {
            btnContinue.setVisible(false);
        } else {
            btnContinue.setVisible(true);
        }
    }

    /**
     * Reads every unread row of the messages table. If any exist, it shows the blinking message
     * button; otherwise it shows the buy button unless ads were removed. step() puts both buttons
     * at the same spot, so they are swapped rather than shown together, except that with a
     * debugger attached the buy button is added as well. Called from run() on the polling thread
     * after new messages may have been inserted.
     */
    public final void checkMessages() {
        SButton btnMessage = this.btnMessage;
        SButton btnBuy = this.btnBuy;
        DBUtil mDB = Game.mDB;
        ArrayList messages = new ArrayList();
        Cursor cursor = mDB.myDB.rawQuery("Select id,text,read,author,name from messages  where read = 0 order by id asc", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String text = cursor.getString(1);
            messages.add(new Message(id, text));
        }
        cursor.close();
        if (messages.size() > 0) {
            addObject(btnMessage);
            // The buy button is removed whenever a message is pending, because it occupies the
            // same position as the message button.
            removeObject(btnBuy);
            btnMessage.mBlinking = true;
        } else {
            // Both buttons are removed before deciding, so a button shown by an earlier call is
            // cleared when its condition no longer holds.
            removeObject(btnBuy);
            removeObject(btnMessage);
            if (!Billing.AD_REMOVED) {
                addObject(btnBuy);
            }
        }
        Log.v("SCANWORD", "Add buy button " + Billing.AD_REMOVED);
        if (Debug.isDebuggerConnected()) {
            addObject(btnBuy);
        }
    }

    @Override
    public final void draw(GL10 gl) {
        if (Game.mSplashTexture == null) {
            return;
        }
        G.bindTexture(Game.mSplashTexture, gl, GL10.GL_LINEAR);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        // Stretches the splash region to the full output size, roWidth by roHeight.
        G.draw(gl, new int[]{0, 1024, 600, -1024}, 0.0f, 0.0f, AngleSurfaceView.roWidth, AngleSurfaceView.roHeight);
        G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_LINEAR);
        gl.glColor4f(1.0f, 1.0f, 1.0f, this.flashAlpha);
        // The blend function is changed only for the flash strip and set again before the label
        // and the children draw, so other objects do not use the flash blending.
        gl.glBlendFunc(1, 771);
        int[] flashRegion = this.bFlash;
        G.draw(gl, flashRegion, 0.0f, this.flashY, AngleSurfaceView.roWidth, -flashRegion[3]);
        gl.glBlendFunc(770, 771);
        AngleString aRankPlace = this.aRankPlace;
        if (aRankPlace != null) {
            AngleVector mPosition = aRankPlace.mPosition;
            mPosition.mX = AngleSurfaceView.roWidth / 2.0f;
            float f = 0.23f * AngleSurfaceView.roHeight;
            float height = f + this.btnRate.getHeight();
            // Centres the label horizontally just below the rate button, which step() places at
            // 23% of the height. For example, with roHeight 1000, a button height of 80 and a
            // label height of 40, the label y is 230 + 80 + 44 = 354.
            this.aRankPlace.mPosition.mY = (1.1f * this.aRankPlace.getHeight()) + height;
            float abs = Math.abs(this.flashY - this.aRankPlace.mPosition.mY);
            AngleString rankLabel = this.aRankPlace;
            // Fades the label by its distance from the flash strip. At 100 units away the alpha is
            // (500 - 100) / 100 = 4, at 450 away it is 0.5, and at 500 or more it is 0.
            if (abs < 500.0f) {
                rankLabel.mAlpha = (500.0f - abs) / 100.0f;
            } else {
                rankLabel.mAlpha = 0.0f;
            }
            this.aRankPlace.draw(gl);
        }
        super.draw(gl);
    }

    /**
     * Reverses the About press in itemPressed case 4: removes the About dialog and puts the five
     * menu buttons back.
     */
    public final void hideAbout() {
        removeObject(this.mAboutDialog);
        addObject(this.btnContinue);
        addObject(this.btnBrowse);
        addObject(this.btnAbout);
        addObject(this.btnExit);
        addObject(this.btnSettings);
    }

    @Override
    public final void itemPressed(int id, ScanWordGrid scanWordGrid) {
        Context context = this.mContext;
        switch (id) {
            case 0:
                // Continue acts only when the scan UI's single action equals 1; otherwise the
                // press does nothing.
                if (Game.mScanUI.mSingleAction == 1) {
                    Game.mScanUI.showWait = true;
                    Game.mScanUI.setAction(2);
                    return;
                }
                return;
            case 1:
                context.startActivity(new Intent(context, SettingsActivity.class));
                return;
            case 2:
                Game.Instance.finish();
                return;
            case 3:
                Game.mScanUI.showWait = true;
                Game.mScanUI.mBrowser.toggleView(false);
                Game.mScanUI.setAction(10);
                return;
            case 4:
                Game.sendTrackEvent("Кнопки", "Об Авторах", "Главный Экран");
                // The About dialog replaces the five menu buttons, and hideAbout() restores them.
                addObject(this.mAboutDialog);
                removeObject(this.btnContinue);
                removeObject(this.btnBrowse);
                removeObject(this.btnAbout);
                removeObject(this.btnExit);
                removeObject(this.btnSettings);
                return;
            case 5: {
                Message message = null;
                // Fetches only the oldest unread message, the one with the lowest id, because of
                // the order and the limit of one row.
                Cursor cursor = Game.mDB.myDB.rawQuery("Select id,text,read,author,name from messages where read = 0 order by id asc limit 0,1", null);
                if (cursor != null && cursor.moveToNext()) {
                    int messageId = cursor.getInt(0);
                    String text = cursor.getString(1);
                    message = new Message(messageId, text);
                }
                if (cursor != null) {
                    cursor.close();
                }
                this.mViewMessage = message;
                if (this.mViewMessage != null) {
                    Game.sendTrackEvent("Кнопки", "Сообщение", "Главный Экран");
                    // Dialog id 101 is shown with the message text. When no unread message
                    // remains, mViewMessage becomes null and nothing is shown.
                    Game.Instance.showDialog(101, 14, Game.r.getString(R.string.admin_message), this.mViewMessage.text);
                    return;
                }
                return;
            }
            case 6:
                Game.sendTrackEvent("Кнопки", "Рейтинг", "Главный Экран");
                requestStatistic2();
                return;
            case 7:
                Game.sendTrackEvent("Кнопки", "Купить", "Главный Экран");
                Game.bill.processPurchaseAdRemove();
                return;
            default:
                return;
        }
    }

    /**
     * Loads the splash texture only when it is null, so calling this twice loads it once; it pairs
     * with release().
     */
    public final void reinit() {
        if (Game.mSplashTexture == null) {
            Game.mSplashTexture = this.mGLSurfaceView.getTextureEngine().createTextureFromResourceId(R.drawable.splashscreen);
        }
    }

    /**
     * Deletes the shared splash texture and clears the field, so draw() skips drawing and reinit()
     * reloads the texture.
     */
    public final void release() {
        this.mGLSurfaceView.getTextureEngine().deleteTexture(Game.mSplashTexture);
        Game.mSplashTexture = null;
    }

    /**
     * Records that statistics were opened, which stops run() from replacing the rank label with
     * the set-name hint. It then shows one of two rank views, depending on G.USE_OLD_RANK.
     */
    public final void requestStatistic2() {
        SharedPreferences.Editor edit = Game.pref.edit();
        edit.putBoolean("stats_open", true);
        edit.apply();

        if (G.USE_OLD_RANK) {
            Game.sendTrackEvent("scanword_show_ranking", "scanword_old", "Сканворд");
            // This view needs a user name longer than three characters. The name comes from the
            // signed-in Firebase account, or else from the stored username parameter; without one,
            // sign-in is started instead.
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            String userName = null;
            if (currentUser != null) {
                userName = currentUser.getDisplayName();
            }
            if (userName == null) {
                userName = Game.mDB.getParameter("username");
            } else {
                Log.v("SCANWORD", "User already loged in: " + userName);
            }
            if (userName != null && userName.length() > 3) {
                // The reply is parsed only when it is at least 50 characters long. A shorter or
                // null reply shows nothing and returns.
                String response = DBUtil.postLocation(new String[]{"b", "k"}, new String[]{"stt", DBUtil.encrypt(Game.DeviceID() + "," + userName, "ENCRYPTION_KEY_PLACEHOLDER")});
                if (response != null && response.length() >= 50) {
                    // Reply layout as parsed here: table rows come before an optional '^', and the
                    // rows are separated by '|'. Comma fields 0, 1, 2, 3 and 5 are used as name,
                    // place, previous place, points and solved count. The part after '^' is the
                    // player's own row in the same format.
                    String[] parts = response.split("\\^");
                    String ownRow = parts.length == 2 ? parts[1] : null;
                    String[] rows = parts[0].split("\\|");
                    this.btnRate.setVisible(false);
                    AngleSurfaceView angleSurfaceView = this.mGLSurfaceView;
                    Game game = this.mContext;
                    StatDialog statDialog = new StatDialog();
                    // Fixed texture regions for the dialog's arrows, circle, star and background,
                    // in the same four-int form as bFlash, plus a fixed 520 by 440 size.
                    statDialog.step_up = new int[]{706, 24, 24, -24};
                    statDialog.step_dw = new int[]{706, 49, 24, -24};
                    statDialog.bcircle = new int[]{642, 64, 64, -64};
                    statDialog.bStar = new int[]{512, 128, 128, -128};
                    statDialog.bg = new int[]{115, 215, 1, -1};
                    statDialog.tw = 520;
                    statDialog.th = 440;
                    statDialog.headIdx = 0;
                    String parameter = Game.mDB.getParameter("username");
                    statDialog.aTitle = new AngleString(Game.headerFont30, Game.r.getString(R.string.statistics), 0, 0);
                    statDialog.aPlace = new AngleString(Game.headerFont30, "", 0, 0, 0.1f, 0.9f, 0.0f);
                    // the own row is shown separately only when it is not already in the list
                    boolean showOwnRow = ownRow != null && ownRow.length() > 0;
                    // A table row whose name matches the stored username, ignoring case, turns the
                    // separate own row off.
                    for (String row : rows) {
                        if (row.split(",")[0].equalsIgnoreCase(parameter)) {
                            showOwnRow = false;
                        }
                    }
                    // One slot per row plus a header slot, and two more when the own row is shown,
                    // for a divider and the own row. For example, 10 rows with the own row shown
                    // give 13 slots: rows at 0-9, the divider at 10, the own row at 11 and the
                    // header at 12. Without the own row there are 11 slots, with the header at 10.
                    int size = (rows.length + 1) + (showOwnRow ? 2 : 0);
                    statDialog.aResNum = new AngleString[size];
                    statDialog.aResName = new AngleString[size];
                    statDialog.aResPoints = new AngleString[size];
                    statDialog.aResDone = new AngleString[size];
                    statDialog.rankUp = new byte[size];
                    for (int i = 0; i < rows.length; i++) {
                        String[] columns = rows[i].split(",");
                        int place = Integer.parseInt(columns[1]);
                        int lastPlace = Integer.parseInt(columns[2]);
                        // rankUp is -1 when the previous place number was smaller and 1 when it
                        // was larger; it stays 0 when they are equal. For example, place 5 after
                        // place 8 gives 1.
                        if (lastPlace < place) {
                            statDialog.rankUp[i] = -1;
                        } else if (lastPlace > place) {
                            statDialog.rankUp[i] = 1;
                        }
                        String name = columns[0];
                        if (name.length() == 0) {
                            name = Game.r.getString(R.string.empty_name);
                        }
                        // The player's own row is drawn with the extra color arguments, and its
                        // place is copied into aPlace. Other rows use the default string color.
                        if (name.equalsIgnoreCase(parameter)) {
                            statDialog.aResNum[i] = new AngleString(Game.headerFont30, columns[1], 0, 0, 0.1f, 0.9f, 0.0f);
                            statDialog.aResName[i] = new AngleString(Game.headerFont30, name, 0, 0, 0.1f, 0.9f, 0.0f);
                            statDialog.aResPoints[i] = new AngleString(Game.headerFont30, columns[3], 0, 0, 0.1f, 0.9f, 0.0f);
                            statDialog.aResDone[i] = new AngleString(Game.headerFont30, columns[5], 0, 0, 0.1f, 0.9f, 0.0f);
                            statDialog.aPlace.set(columns[1]);
                        } else {
                            statDialog.aResNum[i] = new AngleString(Game.headerFont30, columns[1], 0, 0);
                            statDialog.aResName[i] = new AngleString(Game.headerFont30, name, 0, 0);
                            statDialog.aResPoints[i] = new AngleString(Game.headerFont30, columns[3], 0, 0);
                            statDialog.aResDone[i] = new AngleString(Game.headerFont30, columns[5], 0, 0);
                        }
                        // Rows whose raw name is empty show the empty-name text in grey.
                        if (columns[0].length() == 0) {
                            statDialog.aResName[i].color(0.7f, 0.7f, 0.7f, 1.0f);
                        }
                    }
                    // The header takes the last slot, after the rows and the optional divider and
                    // own row.
                    statDialog.headIdx = statDialog.aResNum.length - 1;
                    if (showOwnRow) {
                        int rowCount = statDialog.aResNum.length;
                        int dividerIdx = rowCount - 3;
                        AngleFont angleFont = Game.headerFont30;
                        statDialog.aResNum[dividerIdx] = new AngleString(angleFont, "---", 0, 0);
                        statDialog.aResName[dividerIdx] = new AngleString(angleFont, "---", 0, 0);
                        statDialog.aResPoints[dividerIdx] = new AngleString(angleFont, "---", 0, 0);
                        statDialog.aResDone[dividerIdx] = new AngleString(angleFont, "---", 0, 0);
                        int ownIdx = rowCount - 2;
                        String[] ownColumns = ownRow.split(",");
                        statDialog.aResNum[ownIdx] = new AngleString(Game.headerFont30, ownColumns[1], 0, 0, 0.1f, 0.9f, 0.0f);
                        statDialog.aResName[ownIdx] = new AngleString(Game.headerFont30, parameter, 0, 0, 0.1f, 0.9f, 0.0f);
                        statDialog.aResPoints[ownIdx] = new AngleString(Game.headerFont30, ownColumns[3], 0, 0, 0.1f, 0.9f, 0.0f);
                        statDialog.aResDone[ownIdx] = new AngleString(Game.headerFont30, ownColumns[5], 0, 0, 0.1f, 0.9f, 0.0f);
                        int ownPlace = Integer.parseInt(ownColumns[1]);
                        int ownLastPlace = Integer.parseInt(ownColumns[2]);
                        if (ownLastPlace < ownPlace) {
                            statDialog.rankUp[ownIdx] = -1;
                        } else if (ownLastPlace > ownPlace) {
                            statDialog.rankUp[ownIdx] = 1;
                        }
                        // The own row's place replaces aPlace. This branch runs only when no table
                        // row matched, so the loop has not set aPlace.
                        statDialog.aPlace.set(ownColumns[1]);
                    }
                    statDialog.aResNum[statDialog.headIdx] = new AngleString(Game.headerFont30, "#", 0, 0, 0.51f, 0.9f, 1.0f);
                    AngleString[] names = statDialog.aResName;
                    int headIdx = statDialog.headIdx;
                    names[headIdx] = new AngleString(Game.headerFont30, Game.r.getString(R.string.player_name), 0, 0, 0.51f, 0.9f, 1.0f);
                    statDialog.aResPoints[headIdx] = new AngleString(Game.headerFont30, Game.r.getString(R.string.points), 0, 0, 0.51f, 0.9f, 1.0f);
                    statDialog.aResDone[headIdx] = new AngleString(Game.headerFont30, Game.r.getString(R.string.solved_column), 0, 0, 0.51f, 0.9f, 1.0f);

                    statDialog.sOk = new SButton(angleSurfaceView, game, "", 0, 1, statDialog);
                    statDialog.addObject(statDialog.sOk);
                    // The finished dialog becomes a child of this screen and draws through
                    // super.draw; the rate button stays hidden meanwhile.
                    addObject(statDialog);
                }
                return;
            }
            // Reached when no usable user name exists, so the table is not shown.
            Game.Instance.signIn();
            return;
        }
        // New Rank
        Game.sendTrackEvent("scanword_show_ranking", "scanword", "Сканворд");

        // Paged view. All of its state lives in static fields of StatsDialogHelper, reset here on
        // each open, with page 1 as the start and a large bound for the last page.
        StatsDialogHelper.mCurrentPage = 1;

        String nickName = Game.userName();
        StatsDialogHelper.mCaption = !TextUtils.isEmpty(nickName) ? nickName : "Без имени";
        StatsDialogHelper.mLastPage = 99999;

        // One loaded flag per page number, so page numbers must stay below 3000.
        StatsDialogHelper.mLoadedPages = new boolean[3000];
        StatsDialogHelper.mRankDialog = StatsDialogHelper.getBaseDialog(Game.Instance, R.layout.dialog_statisics, -1);
        StatsDialogHelper.mListView = (ListView) StatsDialogHelper.mRankDialog.findViewById(R.id.rankList);
        StatsDialogHelper._topAdapter = new TopListAdapter();
        StatsDialogHelper._topAdapter.data = new ArrayList<>();
        StatsDialogHelper._topAdapter.activity = Game.Instance;
        StatsDialogHelper._topAdapter.item_layout = R.layout.item_toprank;
        TopListAdapter.inflater = (LayoutInflater) StatsDialogHelper._topAdapter.activity.getSystemService("layout_inflater");
        TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT");
        TopListAdapter.newFormat.setTimeZone(timeZone);
        String firstRowText = Game.Instance.getResources().getString(R.string.please_wait);
        StatsDialogHelper._topAdapter.data.clear();
        // A placeholder row with pos and rank set to -1 shows the wait text until the first page
        // arrives.
        HashMap<String, String> firstRow = new HashMap<>();
        firstRow.put("pos", "-1");
        firstRow.put("word", firstRowText);
        firstRow.put("rank", "-1");
        StatsDialogHelper._topAdapter.data.add(firstRow);
        StatsDialogHelper._topAdapter.notifyDataSetChanged();
        StatsDialogHelper.mListView.setAdapter(StatsDialogHelper._topAdapter);
        StatsDialogHelper._topAdapter.setOnScrollListener(StatsDialogHelper.mListView);

        // When more rows are wanted, this loads mCurrentPage only if it is within mLastPage and
        // not already marked as loaded.
        StatsDialogHelper._topAdapter.onLoadMoreListener = (first) -> {
            if (StatsDialogHelper.mCurrentPage <= StatsDialogHelper.mLastPage && !StatsDialogHelper.mLoadedPages[StatsDialogHelper.mCurrentPage]) {
                StatsDialogHelper.loadPage(StatsDialogHelper.mCurrentPage);
            }
        };
        // Rows with a non-empty name open that user's rank by user_id. Rows without one, such as
        // the placeholder, are ignored, and any exception is logged and reported rather than
        // thrown.
        StatsDialogHelper._topAdapter.mOnItemClickListener = (click) -> {
            try {
                String userName = (String) click.get("name");
                if (!TextUtils.isEmpty(userName)) {
                    StatsDialogHelper.showUserRank((String) click.get("user_id"), userName);
                }

            } catch (Exception ex) {
                Log.errorAndReport("SCnaword", "not user click item ", ex);
            }
        };


        StatsDialogHelper.mPos = (TextView) StatsDialogHelper.mRankDialog.findViewById(R.id.dialog_place_text);
        StatsDialogHelper.mName = (TextView) StatsDialogHelper.mRankDialog.findViewById(R.id.dialog_place_name);

        View findViewById = StatsDialogHelper.mRankDialog.findViewById(R.id.closePopupBtn);
        StatsDialogHelper.mRankDialog.getWindow().setDimAmount(0.5f);
        StatsDialogHelper.mRankDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        StatsDialogHelper.mRankDialog.show();

        // The close icon and the OK button both just dismiss the dialog.
        findViewById.setOnClickListener((View v) -> {
            StatsDialogHelper.mRankDialog.dismiss();
        });
        StatsDialogHelper.mRankDialog.findViewById(R.id.btn_ok).setOnClickListener((View v) -> {
            StatsDialogHelper.mRankDialog.dismiss();
        });
        StatsDialogHelper.btnSetName = (AppCompatButton) StatsDialogHelper.mRankDialog.findViewById(R.id.btnSetName);
        StatsDialogHelper.btnSetName.setOnClickListener((View v) -> {
            StatsDialogHelper.displayNameDialogOld();
        });

        // The set-name button appears when there is no nickname or no Firebase user. Otherwise it
        // and the avatar container are hidden.
        if (TextUtils.isEmpty(nickName) || FirebaseAuth.getInstance().getCurrentUser() == null) {
            StatsDialogHelper.btnSetName.setVisibility(View.VISIBLE);
        } else {
            StatsDialogHelper.btnSetName.setVisibility(View.GONE);
            StatsDialogHelper.mRankDialog.findViewById(R.id.avatarContainer).setVisibility(View.GONE);
        }
        // The first page is fetched on a new thread after the dialog is shown, so the network work
        // stays off the caller's thread.
        new Thread(() -> StatsDialogHelper.loadPage(StatsDialogHelper.mCurrentPage)).start();
    }

    @Override
    public final void run() {
        SButton btnRate = this.btnRate;
        while (!this.interrupted) {
            serverCheck:
            {
                try {
                    // A missing database, an offline state or a detached screen hides the rate
                    // button and skips the server exchange.
                    if (Game.mDB == null || !Game.mDB.isOnline() || getParent() == null) {
                        btnRate.setVisible(false);
                        break serverCheck;
                    }
                    SharedPreferences sharedPreferences = Game.pref;
                    // numbers is a counter kept in preferences. It is sent with the request and
                    // reset to 0 once the request returns, whether or not the reply is usable.
                    int numbers = sharedPreferences.getInt("numbers", 0);
                    SQLiteDatabase db = Game.mDB.myDB;
                    Cursor cursor = db.rawQuery("Select max(id) from messages ", null);
                    int maxId = -1;
                    if (cursor != null && cursor.moveToNext()) {
                        maxId = cursor.getInt(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Sends the highest local message id, or -1 when the query gives no row,
                    // together with the device id and the counter.
                    String response = DBUtil.postLocation(new String[]{"b", "k", "c"}, new String[]{"mms", DBUtil.encrypt(String.valueOf(maxId) + "," + Game.DeviceID(), "ENCRYPTION_KEY_PLACEHOLDER"), "" + numbers});
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("numbers", 0);
                    edit.apply();
                    if (response != null && response.length() > 0) {
                        // Each '|'-separated entry splits on '^' into id, text and type. Type m,
                        // ignoring case, is stored as a message; any other type is shown as a long
                        // toast on the UI thread.
                        for (String entry : response.split("\\|")) {
                            String[] parts = entry.split("\\^");
                            if ("m".equalsIgnoreCase(parts[2])) {
                                Game.mDB.insertMessage(Integer.parseInt(parts[0]), parts[1]);
                            } else {
                                Game.Instance.runOnUiThread(() -> Toast.makeText(Game.Instance, parts[1], Toast.LENGTH_LONG).show());
                            }
                        }
                    }
                    // The id update is posted on each pass until the server answers exactly ok.
                    // After that, guidc is set to 1 and the post is not repeated.
                    String parameter = Game.mDB.getParameter("guidc");
                    if (parameter == null || parameter.length() == 0 || parameter.equals("0")) {
                        if ("ok".equals(DBUtil.postLocation(new String[]{"b", "k"}, new String[]{"updids", DBUtil.encrypt(Game.OLD_ANDROID_ID + "," + Game.DeviceID(), "ENCRYPTION_KEY_PLACEHOLDER")}))) {
                            Game.mDB.setParameter("guidc", "1");
                        }
                    }
                    btnRate.setVisible(true);
                    String encryptedId = DBUtil.encrypt(Game.DeviceID(), "ENCRYPTION_KEY_PLACEHOLDER");
                    // Overall and weekly positions are requested with the same encrypted device
                    // id.
                    String rankPos = DBUtil.postLocation(new String[]{"r", "k"}, new String[]{"p", encryptedId});
                    String rankWeekPos = DBUtil.postLocation(new String[]{"r", "k"}, new String[]{"pweek", encryptedId});
                    if (rankPos != null) {
                        // The label text is fixed on the first pass that gets a position, and
                        // later passes do not rebuild it.
                        if (this.aRankPlace == null) {
                            String rankText = String.format(Game.r.getString(R.string.best_position), rankPos);
                            this.mRankWeekString = !TextUtils.isEmpty(rankWeekPos) ? String.format(Game.r.getString(R.string.best_position_week), rankWeekPos) : "";
                            // With the new rank system, a missing user name, a position of 0 or an
                            // empty position shows the no-rank text instead.
                            if (!G.USE_OLD_RANK && (TextUtils.isEmpty(Game.userName()) || "0".equals(rankPos) || rankPos.length() == 0)) {
                                rankText = Game.r.getString(R.string.no_rank_pos);
                            }
                            this.mRankString = rankText;
                            this.aRankPlace = new AngleString(Game.dialogFont30, rankText, 0, 1);
                            this.aRankPlace.color(0.0f, 0.0f, 0.4f, 1.0f);
                        }
                        // Until the statistics view has been opened once, each pass replaces the
                        // label with the set-name hint when nextInt(100) exceeds 50. That covers
                        // values 51 to 99, a 49 in 100 chance.
                        if (!Game.pref.getBoolean("stats_open", false)) {
                            Random random = new Random();
                            if (random.nextInt(100) > 50) {
                                this.aRankPlace.set(Game.r.getString(R.string.statistics_try_set_name));
                            }
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            String storedFlag;
            try {
                storedFlag = DBUtil.decrypt(-1, Game.mDB.getParameter("pp"), DBUtil.androidKey());
            } catch (Exception e) {
                continue;
            }
            // A null result means pp gave no value, so it is written again as an encrypted value.
            // If that insert fails, the old row is deleted and the insert is retried.
            if (storedFlag == null) {
                try {
                    String encrypted = DBUtil.encrypt("no", DBUtil.androidKey());
                    Game.mDB.myDB.execSQL("insert into  parameters (`name`,`value_string`) values(?,?)", new Object[]{"pp", encrypted});
                } catch (Exception ignored) {
                    try {
                        try {
                            Game.mDB.myDB.execSQL("delete from parameters where `name` = ?", new Object[]{"pp"});
                        } catch (SQLException e) {
                            Log.e("SCANWORD", e.getMessage(), e);
                        }
                        String encrypted = DBUtil.encrypt("no", DBUtil.androidKey());
                        Game.mDB.myDB.execSQL("insert into  parameters (`name`,`value_string`) values(?,?)", new Object[]{"pp", encrypted});
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            try {
                checkMessages();
                Game.mDB.sendPostPoneRateResult();
                // Any exception here, including an interrupted sleep, is swallowed, and the loop
                // then checks interrupted again.
                Thread.sleep(600000L);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void step(float f) {
        SButton btnBrowse = this.btnBrowse;
        SButton btnContinue = this.btnContinue;
        SButton btnExit = this.btnExit;
        SButton btnAbout = this.btnAbout;
        SButton btnRate = this.btnRate;
        SButton btnMessage = this.btnMessage;
        int margin = this.mMargin;
        if (this.mDie) {
            this.interrupted = true;
        }
        SButton btnSettings = this.btnSettings;
        // Settings sits at the bottom left and Exit at the bottom right, each inset by mMargin.
        btnSettings.mBaseScale = AngleSurfaceView.rScale;
        btnSettings.x = margin;
        btnSettings.y = (AngleSurfaceView.roHeight - margin) - btnSettings.getHeight();
        btnExit.mBaseScale = AngleSurfaceView.rScale;
        btnExit.x = (AngleSurfaceView.roWidth - margin) - btnExit.getWidth();
        btnExit.y = (AngleSurfaceView.roHeight - margin) - btnExit.getHeight();
        btnMessage.mBaseScale = AngleSurfaceView.rScale;
        btnMessage.x = (AngleSurfaceView.roWidth / 2) - (btnMessage.getWidth() / 2.0f);
        btnMessage.y = ((AngleSurfaceView.roHeight - margin) - btnMessage.getHeight()) - (btnMessage.getHeight() / 4.0f);
        // Buy takes the message button's scale and position, since checkMessages normally shows
        // only one of them at a time.
        SButton btnBuy = this.btnBuy;
        btnBuy.mBaseScale = btnMessage.mBaseScale;
        btnBuy.x = btnMessage.x;
        btnBuy.y = btnMessage.y;
        btnRate.mBaseScale = AngleSurfaceView.rScale;
        btnRate.x = (AngleSurfaceView.roWidth / 2) - (btnRate.getWidth() / 2.0f);
        btnRate.y = AngleSurfaceView.roHeight * 0.23f;
        btnContinue.mBaseScale = AngleSurfaceView.rScale;
        btnContinue.x = (AngleSurfaceView.roWidth / 2) - (btnContinue.getWidth() / 2.0f);
        // Continue, Browse and About are stacked at 450, 540 and 630 scaled units and centred
        // horizontally.
        btnContinue.y = 450.0f * AngleSurfaceView.rScale;
        btnBrowse.mBaseScale = AngleSurfaceView.rScale;
        btnBrowse.x = (AngleSurfaceView.roWidth / 2) - (btnBrowse.getWidth() / 2.0f);
        btnBrowse.y = 540.0f * AngleSurfaceView.rScale;
        // About is shown only when the aspect ratio exceeds 1.34.
        btnAbout.setVisible(AngleSurfaceView.roAspect > 1.34f);
        btnAbout.mBaseScale = AngleSurfaceView.rScale;
        btnAbout.x = (AngleSurfaceView.roWidth / 2) - (btnAbout.getWidth() / 2.0f);
        btnAbout.y = 630.0f * AngleSurfaceView.rScale;
        // The rate button grows slightly as the flash passes its centre. At 50 units away the
        // scale is 1 + 50/1000 = 1.05; beyond 100 units the last scale set is left unchanged.
        float abs = Math.abs(this.flashY - (btnRate.y + (btnRate.getHeight() / 2.0f)));
        if (abs < 100.0f) {
            btnRate.scale = (100.0f - abs) / 1000.0f + 1.0f;
        }
        this.flashY += 2.0f;
        if (this.flashY > AngleSurfaceView.roHeight) {
            // Math.random() returns a value in [0, 1), so the restart point falls in (-900, 100].
            // This gives a random pause before the strip enters the screen again.
            this.flashY = (float) (100.0d - (Math.random() * 1000.0d));
            this.flashAlpha = 0.0f;
            // Each restart switches the label between the overall and the weekly rank text, but
            // only when weekly text exists.
            if (this.aRankPlace != null && !TextUtils.isEmpty(this.mRankWeekString)) {
                if (this.mRankString.equalsIgnoreCase(this.aRankPlace.mString)) {
                    this.aRankPlace.set(this.mRankWeekString);
                } else {
                    this.aRankPlace.set(this.mRankString);
                }
            }
        }
        // Alpha changes by 0.001 per frame, so a full fade from 0 to 1 takes 1000 frames while the
        // strip moves 2 units per frame. Exactly at mid-height, alpha is left unchanged.
        if (this.flashY < AngleSurfaceView.roHeight / 2) {
            this.flashAlpha += 0.001;
            if (this.flashAlpha > 1.0f) {
                this.flashAlpha = 1.0f;
            }
        } else if (this.flashY > AngleSurfaceView.roHeight / 2) {
            this.flashAlpha -= 0.001;
            if (this.flashAlpha < 0.0f) {
                this.flashAlpha = 0.0f;
            }
        }
        super.step(f);
    }
}
