/*
 * Sends the stored user, user id and money won to lb_register_score.php under
 * NetworkUtils.qqsrBaseUrl on a background thread, ignoring any reply.
 */
package com.gallanex.quemquerserrico.lite;

import android.net.Uri;
import android.os.AsyncTask;

final class ScoreRegisterTask extends AsyncTask<Object, Object, Object> {

	final CoreActivity activity;

	ScoreRegisterTask(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {

	}

	@Override
	protected final Object doInBackground(Object... params) {
		AdPreferences prefs = new AdPreferences(activity);
		// Nothing is sent unless a user is stored and the seen flag is non-zero; Uri.Builder
		// URL-encodes each query value.
		if (prefs.getUser() != null && prefs.getSeenFlag() != 0) {
			Uri.Builder scoreUriBuilder = Uri.parse(
					NetworkUtils.qqsrBaseUrl + "lb_register_score.php")
					.buildUpon();
			scoreUriBuilder.appendQueryParameter("user", prefs.getUser());
			scoreUriBuilder.appendQueryParameter("id", String.valueOf(prefs
					.getUserId()));
			scoreUriBuilder.appendQueryParameter("money",
					String.valueOf(prefs.getMoneyWon()));
			NetworkUtils.download(scoreUriBuilder.build().toString());
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
	}
}
