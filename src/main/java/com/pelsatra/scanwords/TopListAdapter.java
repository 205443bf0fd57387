/*
 * Binds ranking rows, each a string map with keys such as pos, word, rank, time and solved, to
 * list item views. A row whose rank is "-1" is a placeholder that shows a loading message.
 * setLoaded clears every such row and sets loading to false. The flag is set by
 * TopListScrollListener, which this adapter attaches and which calls onLoadMoreListener when the
 * list reaches an end. item_layout picks the row layout: when it has a stats box, the current
 * user's row is highlighted and time and solved counts are filled in.
 */
package com.pelsatra.scanwords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class TopListAdapter extends BaseAdapter {

    /**
     * Set by the scroll listener when a load starts and cleared by setLoaded; while it is true, no
     * further load is requested.
     */
    public boolean loading;
    public ArrayList<HashMap<String, String>> data;
    public static final SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
    /**
     * Static and must be assigned before the first getView call; it is never set here.
     */
    public static LayoutInflater inflater = null;
    public int item_layout;
    public Game activity;
    /**
     * Receives the whole row map when a row's content box is tapped; a null value makes taps do
     * nothing.
     */
    public OnItemClickListener mOnItemClickListener;
    public OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener { void onLoadMore(int firstVisibleItem); }

    public interface OnItemClickListener { void onItemClick(HashMap<String, String> row); }

    public void setOnScrollListener(ListView listView) {
        listView.setOnScrollListener(new TopListScrollListener(this));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the row map; callers use data directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Together with getItemViewType returning the position, each position is its own view
        // type, so a recycled convertView only ever comes from the same position.
        return 50000;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if(vi == null) {
            vi = inflater.inflate(item_layout, null);
        }

        TextView position_row = vi.findViewById(R.id.position);
        TextView word = vi.findViewById(R.id.word);
        TextView rank = vi.findViewById(R.id.rank);

        View vi_loading = vi.findViewById(R.id.txtMessage);
        LinearLayout content_box = (LinearLayout) vi.findViewById(R.id.content_box);
        LinearLayout stats_box = (LinearLayout) vi.findViewById(R.id.stats_box);

        TextView total_time = (TextView) vi.findViewById(R.id.total_time);
        TextView q_solved = (TextView) vi.findViewById(R.id.q_solved);

        // The row layout may or may not contain stats_box, total_time and q_solved, so each is
        // null-checked before use.
        HashMap<String, String> song = data.get(position);

        content_box.setOnClickListener(v -> { if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(song); });

        if(stats_box != null) {
            // The current user's row, matched by word against Game.userName(), gets its own
            // colour; other rows alternate by even or odd position.
            if(song.get("word") != null && song.get("word").equals(Game.userName())) {
                stats_box.setBackgroundColor(activity.getResources().getColor(R.color.rank_stats_me));
            } else {
                if(position % 2 == 0) {
                    stats_box.setBackgroundColor(activity.getResources().getColor(R.color.rank_stats_even));
                }
                else {
                    stats_box.setBackgroundColor(activity.getResources().getColor(R.color.rank_row_odd));
                }
            }
        } else {
            // set odd/even row background color
            if(position % 2 == 0) {
                content_box.setBackgroundColor(activity.getResources().getColor(R.color.rank_row_even));
            }
            else {
                content_box.setBackgroundColor(activity.getResources().getColor(R.color.rank_row_odd));
            }
        }

        // Placeholder rows return early, before the time is parsed, so they need no "time" key.
        if("-1".equals(song.get("rank"))) {
            position_row.setVisibility(View.GONE);
            word.setVisibility(View.GONE);
            rank.setVisibility(View.GONE);
            vi_loading.setVisibility(View.VISIBLE);
            return vi;
        }

        // Every real row must carry a numeric "time" string, or parseInt throws.
        int sec = Integer.parseInt(song.get("time"));

        position_row.setVisibility(View.VISIBLE);
        word.setVisibility(View.VISIBLE);
        rank.setVisibility(View.VISIBLE);
        vi_loading.setVisibility(View.GONE);

        position_row.setText(song.get("pos"));
        word.setText(song.get("word"));
        rank.setText(song.get("rank"));

        // A pos of "-1" hides only the position column and keeps the word and rank.
        if("-1".equals(song.get("pos"))) {
            position_row.setVisibility(View.GONE);
        }

        if(total_time != null) {
            File ff = DBUtil.mRootPathFile;
            // Splits seconds into whole days, hours and minutes; leftover seconds are dropped.
            // Example: 90061 gives 1 day, 1 hour, 1 minute, shown zero padded as 01, 01, 01.
            int days = sec / (60 * 60 * 24);
            int hrs = (sec - (days * 60 * 60 * 24)) / (60 * 60);
            int min = (sec - (days * 60 * 60 * 24) - hrs * (60 * 60)) / 60;

            String newDate = String.format("%02d \u0434. %02d \u0447. %02d \u043c.", days, hrs, min);

            total_time.setText("\u041e\u0431\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f: " + newDate);
        }

        if(q_solved != null) {
            q_solved.setText("\u0420\u0435\u0448\u0435\u043d\u043e \u0441\u043a\u0430\u043d\u0432\u043e\u0440\u0434\u043e\u0432: " + song.get("solved"));
        }

        return vi;
    }

    public void setLoaded() { // Called when the list has been loaded
        loading = false;

        // Placeholders are collected first and removed in a second pass, since removing while
        // indexing forward would shift the rows and skip some.
        List<HashMap<String, String>> loading_views = new ArrayList<>();
        for(int k = 0 ; k < data.size(); k++) {
            if("-1".equals(data.get(k).get("rank"))) {
                loading_views.add(data.get(k));
            }
        }

        for(int k = 0 ; k < loading_views.size(); k++) {
            data.remove(loading_views.get(k));
        }

        notifyDataSetChanged();
    }
}
