/*
 * Registers the chosen player name and the stored money with the leaderboard server in the
 * background. onPreExecute shows a progress dialog, and doInBackground stores the raw reply in
 * result. onPostExecute then reads that reply. A null reply shows an error. An integer reply is
 * saved as the user id together with the name, and then the dialog closes and a LoadScoresTask
 * reloads the board.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;

public final class RegisterUserTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private String result;
    final ScoreboardActivity activity;


    public RegisterUserTask(ScoreboardActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        if (NetworkUtils.isOnline(activity)) {
            Uri.Builder uri = Uri.parse(NetworkUtils.qqsrBaseUrl + "lb_register_user.php").buildUpon();
            uri.appendQueryParameter("user", activity.playerName);
            uri.appendQueryParameter("money", String.valueOf(activity.userStorage.getMoneyWon()));
            result = NetworkUtils.download(uri.build().toString());
        }

        return null;
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.submitting), activity.getString(R.string.please_wait), true);
    }

    @Override
    protected final void onPostExecute(Object v) {
        progressDialog.cancel();

        // Null covers both a missing network, where no request is made, and a download that
        // returned nothing.
        if (result == null) {
            activity.emptyView.setText(activity.getString(R.string.registration_error));
            activity.registrationDialog.cancel();
        } else {
            try {
                // Any reply that does not parse as an integer is taken as a duplicated name. The
                // registration dialog stays open in that case, so another name can be tried.
                int id = Integer.parseInt(result);

                // The id and name are saved before the scores load, because LoadScoresTask sends
                // the stored user and id.
                activity.userStorage.saveUserId(id);
                activity.userStorage.saveUser(activity.playerName);

                activity.userStorage.markSeen();

                activity.registrationDialog.cancel();

                LoadScoresTask loadScoresTask = new LoadScoresTask(activity);
                loadScoresTask.execute();
            } catch (Exception ex) {
                activity.descriptionView.setText(activity.getString(R.string.registration_duplicated_name));
                activity.descriptionView.setTextColor(Color.RED);
            }
        }
    }
}
