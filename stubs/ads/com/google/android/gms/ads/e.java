// Stand-in for the ad library's ad request builder, which cannot be had here. Only the members
// MainActivity calls.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link d}.
 */
public final class e {
	private final List<String> testDevices = new ArrayList<String>();

	/** Adds a test device id. */
	public e b(String deviceId) {
		testDevices.add(deviceId);
		return this;
	}

	/** Builds the request. */
	public d a() {
		return new d(new ArrayList<String>(testDevices));
	}
}
