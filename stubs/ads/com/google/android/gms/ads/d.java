// Stand-in for the ad library's ad request class, which cannot be had here. Only the members
// MainActivity uses.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/**
 * An ad request, built by {@link e}; it only keeps the test device ids it was given.
 */
public final class d {
	/** The test device id that stands for the emulator (a placeholder value here). */
	public static final String a = "EMULATOR";

	public final List<String> testDevices;

	d(List<String> testDevices) {
		this.testDevices = Collections.unmodifiableList(testDevices);
	}
}
