// Stand-in for the ad library's ad request class and its builder, which cannot be had here. Only
// the members MainActivity uses.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad request, built by {@link Builder}; it only keeps the test device ids it was given.
 */
public final class AdRequest {
	/** The test device id that stands for the emulator (a placeholder value here). */
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public final List<String> testDevices;

	AdRequest(List<String> testDevices) {
		this.testDevices = Collections.unmodifiableList(testDevices);
	}

	/**
	 * Builds an {@link AdRequest}.
	 */
	public static final class Builder {
		private final List<String> testDevices = new ArrayList<String>();

		/** Adds a test device id. */
		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(testDevices));
		}
	}
}
