/*
 * Asks a server for the app's two ad unit ids and stores them before ads are loaded.
 * doInBackground runs off the main thread and downloads only when a network is available, so adIds
 * stays null when offline or when the download fails. onPostExecute then runs on the main thread.
 * It checks the reply, settles the stored ids through the activity's userStorage, and calls loadAd
 * on both branches.
 */
package com.gallanex.quemquerserrico.lite;

import android.net.Uri;
import android.os.AsyncTask;

public final class AdIdLoadTask extends AsyncTask<Object, Object, Object> {

    final MainActivity activity;

    private String adIds;

    public AdIdLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (NetworkUtils.isOnline(activity)) {
            Uri.Builder builder = Uri.parse(NetworkUtils.appBaseUrl).buildUpon();
            // The request carries the app's package name as query parameter p.
            builder.appendQueryParameter("p", activity.getPackageName());
            adIds = NetworkUtils.download(builder.build().toString());
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A valid reply has the form "123-456,789-012", which becomes "ca-app-pub-123/456". On a
        // bad or missing reply, stored ids that do not match ca-app-pub-digits/digits are replaced
        // with the defaults.
        if (this.adIds == null || !this.adIds.matches("^[0-9]*-[0-9]*,[0-9]*-[0-9]*$")) {
            if (!activity.userStorage.getAdUnitId().matches("^ca-app-pub-[0-9]*/[0-9]*$")) {
                activity.userStorage.saveAdUnitId(AdPreferences.defaultAdUnitId);
            }

            if (!activity.userStorage.getInterAdId().matches("^ca-app-pub-[0-9]*/[0-9]*$")) {
                activity.userStorage.resetInterAdId();
            }

        } else {
            try {
                // The pattern above allows exactly one comma and a dash on each side, so both
                // array slots exist; any exception while saving is swallowed and leaves the
                // earlier values in place.
                String[] adsArray = adIds.split(",");
                String adLayout = "ca-app-pub-".concat(adsArray[0].replace("-", "/"));
                String interLayout = "ca-app-pub-".concat(adsArray[1].replace("-", "/"));
                activity.userStorage.saveAdUnitId(adLayout);
                activity.userStorage.saveInterAdId(interLayout);
            } catch (Exception ignored) {
            }
        }
        // Runs on both branches, after the stored ids have been settled.
        activity.loadAd();
    }

}
