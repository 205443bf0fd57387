/*
 * Static helpers that build Android dialogs on Game.Instance and fill them from server replies.
 * Ranking data is fetched with DBUtil.postLocation on a new thread, turned into row maps by
 * parseRows, and applied to views only inside Game.Instance.runOnUiThread. The public static
 * fields hold the state of one open ranking dialog and are shared between paging calls, so they
 * must be set before loadPage runs. Every message box goes through showTwoButtons, which inflates
 * the two-button layout, shows it through show and wires each button with setButton.
 */
package com.pelsatra.scanwords;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.pelsatra.databinding.DialogTwoButtonsBinding;
import com.pelsatra.databinding.PostResultDelimeterBinding;
import com.pelsatra.databinding.PostResultItemBinding;
import com.pelsatra.databinding.PostResultViewBinding;
import com.pelsatra.databinding.UserStatsLayoutBinding;
import com.pelsatra.databinding.UserStatsListItemBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Android-view dialogs: the paged ranking that SplashScreen.requestStatistic2 opens, a
 * player's rank, the nickname input, the result after publishing, and the OK and yes/no boxes.
 * Ranking replies are rows pos,name,points,seconds,solved,user_id joined by '|'; the name is
 * kept as word (shown) and name (row click).
 */
public final class StatsDialogHelper {
    /**
     * mCurrentPage is the next page to request and is set to page + 1 after a page with rows.
     * mLastPage is set to page - 1 once a page comes back empty; an empty page 4, for example,
     * gives 3.
     */
    public static int mCurrentPage, mLastPage;
    public static String mCaption;
    /**
     * Indexed by page number, so it must be longer than any page passed to loadPage. loadPage sets
     * an entry before its request returns.
     */
    public static boolean[] mLoadedPages;
    public static Dialog mRankDialog;
    public static ListView mListView;
    public static TopListAdapter _topAdapter;
    /**
     * mPos receives the player's place from a ranking page and mName the caption text; loadPage
     * writes both only on the UI thread.
     */
    public static TextView mPos, mName;
    public static AppCompatButton btnSetName;

    // A theme of -1 keeps the default dialog theme.
    public static Dialog getBaseDialog(Context context, int layout, int theme) {
        // The dialog is built but not shown; the caller must call show() after any further setup.
        Dialog dialog = theme == -1 ? new Dialog(context) : new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Cancelable, so the back key dismisses it.
        dialog.setCancelable(true);
        return dialog;
    }

    public static ArrayList<HashMap<String, String>> parseRows(String reply) {
        // Field order in each reply row. The third field is stored under rank and the fourth under
        // time, and showUserRank reads them by those keys.
        String[] keys = {"pos", "word", "rank", "time", "solved", "user_id"};
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Lines with fewer fields, such as an error reply, are skipped.
        if (reply != null) for (String line : reply.split("\\|")) {
            // The limit -1 keeps trailing empty fields, so a row like 5,Ann,40,90,2, still has six
            // values and is kept with an empty user_id.
            String[] values = line.split(",", -1);
            if (values.length < keys.length) continue;
            HashMap<String, String> row = new HashMap<>();
            // Values past the sixth are ignored.
            for (int i = 0; i < keys.length; i++) row.put(keys[i], values[i]);
            // The second field is copied under name as well, so 1,Ann,50,120,3,7 yields both word
            // and name equal to Ann.
            row.put("name", values[1]);
            rows.add(row);
        }
        // A null reply, an empty one or one with only short lines gives an empty list, which
        // loadPage treats as the end of paging.
        return rows;
    }

    /**
     * Loads one ranking page on its own thread. A page with rows moves mCurrentPage on; an empty
     * or failed page ends the paging. The player's own row (word equal to the nickname) gives
     * mPos.
     */
    public static void loadPage(final int page) {
        // The flag is set before the thread starts, so it is already true while the request is in
        // flight.
        mLoadedPages[page] = true;
        new Thread(() -> {
            // The network call runs off the UI thread; only the parsed list is handed to the UI
            // block below.
            ArrayList<HashMap<String, String>> rows = parseRows(DBUtil.postLocation(new String[]{"r", "page"},
                    new String[]{"top", "" + page}));
            Game.Instance.runOnUiThread(() -> {
                // A page 2 with rows moves mCurrentPage to 3. An empty page 2 sets mLastPage to 1
                // and leaves mCurrentPage as it was.
                if (rows.isEmpty()) mLastPage = page - 1; else mCurrentPage = page + 1;
                for (HashMap<String, String> row : rows) {
                    // The place changes only when the player's nickname appears on this page;
                    // otherwise mPos keeps its earlier text.
                    if (row.get("word").equals(Game.userName())) mPos.setText(row.get("pos"));
                }
                mName.setText(mCaption);
                // Rows are appended in reply order to the adapter's data before setLoaded is
                // called.
                _topAdapter.data.addAll(rows);
                _topAdapter.setLoaded();
            });
        }).start();
    }

    /**
     * A player's rank: the player's row from the server (none when unknown), with the place.
     */
    public static void showUserRank(final String userId, String name) {
        UserStatsLayoutBinding view = UserStatsLayoutBinding.inflate(LayoutInflater.from(Game.Instance));
        // The dialog is shown at once with the name; the place and the list fill in later, when
        // the reply arrives.
        Dialog dialog = show(view.getRoot());
        view.txtUserName.setText(name);
        view.btnSetName.setVisibility(View.GONE);
        view.btnClose.setOnClickListener(v -> dialog.dismiss());
        new Thread(() -> {
            ArrayList<HashMap<String, String>> rows = parseRows(DBUtil.postLocation(new String[]{"r", "id"},
                    new String[]{"user", userId}));
            Game.Instance.runOnUiThread(() -> {
                for (HashMap<String, String> row : rows) {
                    // Only the row whose user_id equals the requested id sets the place. With no
                    // such row the place text stays as inflated.
                    if (row.get("user_id").equals(userId)) view.txtUserStatPos.setText(row.get("pos"));
                }
                // The resource id 0 is never used, because getView inflates its own row layout, a
                // fresh one for each position without reusing convertView.
                view.topList.setAdapter(new ArrayAdapter<HashMap<String, String>>(Game.Instance, 0, rows) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        UserStatsListItemBinding item = UserStatsListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                        HashMap<String, String> row = getItem(position);
                        item.position.setText(row.get("pos"));
                        item.name.setText(row.get("word"));
                        item.rank.setText(row.get("rank"));
                        item.txtSolved.setText(row.get("solved"));
                        // The time field is multiplied by 1000 before formatting, so 90 becomes
                        // 90000.
                        item.txtTimeSeen.setText(DBUtil.getTimeString(Long.parseLong(row.get("time")) * 1000));
                        item.progressBar.setVisibility(View.GONE);
                        return item.getRoot();
                    }
                });
            });
        }).start();
    }

    // The nickname goes to action 17 (a_GetUserKey), which checks and registers it.
    public static void displayNameDialogOld() {
        EditText input = new EditText(Game.Instance);
        // Prefilled with the current nickname.
        input.setText(Game.userName());
        showTwoButtons(Game.Instance, Game.r.getString(R.string.player_name), null, input,
                Game.r.getString(android.R.string.ok), Game.r.getString(android.R.string.cancel), null, (dialog, which) -> {
                    // Only the positive button acts; cancel only closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The typed text is stored in Game.mInputData before the action is set.
                        Game.mInputData = input.getText().toString();
                        Game.mScanUI.setAction(17);
                    }
                });
    }

    public static void showAlertOkDialog(Game activity, String title, String text, DialogInterface.OnClickListener listener) {
        // Only the positive button carries text, so the other two are hidden.
        showTwoButtons(activity, title, text, null, Game.r.getString(android.R.string.ok), null, null, listener);
    }

    public static void showAlertYesNoDialog(Game activity, String title, String text, DialogInterface.OnClickListener listener) {
        // Positive is yes and negative is no; the listener tells them apart by which.
        showTwoButtons(activity, title, text, null, Game.r.getString(R.string.yes), Game.r.getString(R.string.no), null, listener);
    }

    /**
     * The result of a published puzzle, as RankDialog shows it. Forward goes to the next puzzle
     * and the neutral button explains the rating (DialogClickListener's rating-dialog kind).
     */
    public static void showPostResultDialog(int tScans, int cScans, int time, int badPlace, int tPlace) {
        Game.Instance.runOnUiThread(() -> {
            LayoutInflater inflater = LayoutInflater.from(Game.Instance);
            PostResultViewBinding view = PostResultViewBinding.inflate(inflater);
            // Rows are added in this order: tScans, cScans and time, then a section header, then
            // badPlace and tPlace. Here time is formatted as passed in, without the scaling used
            // in showUserRank.
            addResultItem(view, R.string.solve_pionts, "" + tScans);
            addResultItem(view, R.string.solve_rank, "" + cScans);
            addResultItem(view, R.string.solve_time, DBUtil.getTimeString(time));
            PostResultDelimeterBinding.inflate(inflater, view.getRoot(), true).txtStatName.setText(R.string.solve_total);
            addResultItem(view, R.string.solve_total_points, "" + badPlace);
            addResultItem(view, R.string.solve_total_rank, "" + tPlace);
            // Positive shows the forward text, negative shows OK and neutral shows the rating
            // text. DialogClickListener(-1) receives which button was pressed.
            showTwoButtons(Game.Instance, Game.r.getString(R.string.puzzle_solved), null, view.getRoot(),
                    "Далее", Game.r.getString(android.R.string.ok), "Рейтинг", new DialogClickListener(-1));
        });
    }

    private static void addResultItem(PostResultViewBinding view, int name, String value) {
        PostResultItemBinding item = PostResultItemBinding.inflate(LayoutInflater.from(Game.Instance), view.getRoot(), true);
        item.txtStatName.setText(name);
        item.txtStatValue.setText(value);
    }

    private static Dialog show(View content) {
        Dialog dialog = new Dialog(Game.Instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // A color of 0 is fully transparent, so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        return dialog;
    }

    /**
     * dialog_two_buttons on the UI thread. A button with a null text is hidden; every button
     * closes the dialog and reports itself (BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL) to listener.
     */
    private static void showTwoButtons(Game activity, String title, String text, View content,
            String yes, String no, String neutral, DialogInterface.OnClickListener listener) {
        activity.runOnUiThread(() -> {
            DialogTwoButtonsBinding view = DialogTwoButtonsBinding.inflate(LayoutInflater.from(activity));
            Dialog dialog = show(view.getRoot());
            view.txtHeader.setText(title);
            view.txtMessage.setText(text);
            // content must not already have a parent, because addView rejects a view attached
            // elsewhere.
            if (content != null) view.lytContentBottom.addView(content);
            setButton(view.btnPositive, yes, dialog, listener, DialogInterface.BUTTON_POSITIVE);
            setButton(view.btnNegative, no, dialog, listener, DialogInterface.BUTTON_NEGATIVE);
            setButton(view.btnNeutral, neutral, dialog, listener, DialogInterface.BUTTON_NEUTRAL);
        });
    }

    private static void setButton(AppCompatButton button, String text, Dialog dialog,
            DialogInterface.OnClickListener listener, int which) {
        // A null text hides the button, but it still gets a click listener.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener is called; with a null listener the
            // button only closes the dialog.
            dialog.dismiss();
            if (listener != null) listener.onClick(dialog, which);
        });
    }
}
