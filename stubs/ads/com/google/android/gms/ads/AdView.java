// Stand-in for the ad library's banner view (com.google.android.gms.ads.AdView), which cannot be
// had here. Only the members MainActivity calls; it keeps what it is given in plain fields.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View that records its size, unit id, last request and lifecycle state. No network, no
 * drawing.
 */
public class AdView extends View {
	public AdSize size;
	public String adUnitId;
	public AdRequest request;
	public boolean resumed;
	public boolean paused;
	public boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	/** Takes the space of its ad size (none before one is set), as a banner does. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = size == null ? 0 : Math.round(size.width * density);
		int height = size == null ? 0 : Math.round(size.height * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/** Sets the ad size. */
	public void setAdSize(AdSize size) {
		this.size = size;
	}

	/** Sets the ad unit id. */
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads an ad: only keeps the request. */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/** Resumes the ad. */
	public void resume() {
		resumed = true;
		paused = false;
	}

	/** Pauses the ad. */
	public void pause() {
		paused = true;
		resumed = false;
	}

	/** Destroys the ad. */
	public void destroy() {
		destroyed = true;
		resumed = false;
	}
}
