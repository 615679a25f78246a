/*
 * Fetches the leaderboard in the background and shows it in the ScoreboardActivity. onPreExecute
 * creates the entry list and a progress dialog. doInBackground sends the stored user, id and money
 * to the server and parses the reply into ScoreEntry items. While doing so it sets the activity's
 * rankingPosition, serverPosition and outsideTop. onPostExecute installs a new ScoreboardAdapter
 * over the entries and scrolls near the player's row. When the device is offline, or the reply is
 * null or malformed, the list stays empty or partly filled, but the adapter is still set and the
 * dialog is closed.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadScoresTask extends AsyncTask {
    private ProgressDialog progressDialog;
    /** Lista entradas de placar */
    ArrayList<ScoreEntry> entries;
    final ScoreboardActivity activity;

    /** Construtor do auxiliar de carregamento */
    public LoadScoresTask(ScoreboardActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        JSONObject json;

        // No request is made when offline, and the entry list stays empty.
        if (NetworkUtils.isOnline(activity)) {
            Uri.Builder uri = Uri.parse(NetworkUtils.qqsrBaseUrl + "lb_get.php").buildUpon();
            uri.appendQueryParameter("user", activity.userStorage.getUser());
            uri.appendQueryParameter("id", String.valueOf(activity.userStorage.getUserId()));
            uri.appendQueryParameter("money", String.valueOf(activity.userStorage.getMoneyWon()));
            String result = NetworkUtils.download(uri.build().toString());

            if (result != null) {
                try {
                    json = new JSONObject(result);

                    JSONArray jsonMainNode = json.getJSONArray("top");

                    // Each entry's index in "top" is its 0-based rank. An entry whose name equals
                    // the stored user records that index as rankingPosition, and a later match
                    // overwrites an earlier one.
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        String name = jsonMainNode.getJSONObject(i).getString("user");
                        long money = jsonMainNode.getJSONObject(i).getLong("money");

                        ScoreEntry s = new ScoreEntry(activity, name, money);
                        entries.add(s);

                        if (name.equals(activity.userStorage.getUser())) {
                            activity.rankingPosition = i;
                        }
                    }

                    // "pos" is the player's rank on the server. outsideTop holds when pos exceeds
                    // total + 1, for example pos 40 with total 20.
                    activity.serverPosition = json.getInt("pos");
                    int total = json.getInt("total");

                    // outsideTop is true only when pos is greater than total + 1.
                    activity.outsideTop = activity.serverPosition > total + 1;

                    // After this increment, the check below tests pos > total + 1, the same
                    // condition as outsideTop. In that case a null-named divider entry is inserted
                    // before the last entry. rankingPosition is raised by one because the insert
                    // shifts that last entry down one place.
                    total++;

                    if (activity.serverPosition > total) {
                        entries.add(entries.size() - 1, new ScoreEntry(activity, null, 0));

                        activity.rankingPosition++;
                    } 
                } catch (JSONException e) {
                    // A parse error keeps whatever entries were already added before it.
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected final void onPreExecute() {
        // The list is created here, before doInBackground fills it.
        entries = new ArrayList<ScoreEntry>();
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.loading), activity.getString(R.string.please_wait), true);
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.rankingAdapter = new ScoreboardAdapter(activity, entries, activity);
        activity.setListAdapter(activity.rankingAdapter);

        // Scrolls so that the player's row sits about five rows below the top. A rankingPosition
        // below 5, such as 2, clamps to 0.
        activity.setSelection(Math.max(0, activity.rankingPosition - 5));

        progressDialog.cancel();
    } 
}
