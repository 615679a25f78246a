/*
 * Provides static HTTP helpers. download performs a blocking GET with a 10 second connect timeout
 * and a 20 second read timeout. It returns the body decoded as UTF-8, or null after an IO or
 * protocol failure. isOnline reports whether the active network is connected or connecting.
 * Because download blocks, callers run it off the main thread, as AdIdLoadTask does from
 * doInBackground.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class NetworkUtils {

    /**
     * These are the base addresses for server requests; they are public and not final.
     */
    public static String appBaseUrl = "http://quizapp.example/app/";
    public static String gamesBaseUrl = "http://quizapp.example/android/games/";
    public static String qqsrBaseUrl = "http://quizapp.example/android/qqsr/";

	public static String download(String url) {
		String response = null;
		HttpClient client = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			
			client = new DefaultHttpClient(httpParams);
			HttpGet request = new HttpGet(url);
			HttpResponse httpResponse = client.execute(request);
			// The body is returned whatever the HTTP status; only IO and protocol errors are
			// caught, so an invalid URL passed to HttpGet throws to the caller.
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// The connections are shut down on every path, a failed request included.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return response;
	}

	public static boolean isOnline(Context context) {
		boolean result;
		try {
			result = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}
	
}
