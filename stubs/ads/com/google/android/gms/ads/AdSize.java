// Stand-in for the ad library's ad size class, which cannot be had here. Only the member
// MainActivity uses.
package com.google.android.gms.ads;

/**
 * An ad size: a name with a width and height in dp.
 */
public final class AdSize {
	/** The standard banner size. */
	public static final AdSize BANNER = new AdSize("BANNER", 320, 50);

	public final String name;
	public final int width;
	public final int height;

	private AdSize(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}
