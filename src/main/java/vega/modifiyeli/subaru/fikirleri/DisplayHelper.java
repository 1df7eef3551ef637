package vega.modifiyeli.subaru.fikirleri;

import android.content.Context;

/**
 * Facts about the display a screen is shown on.
 */
public final class DisplayHelper {

	private DisplayHelper() {
	}

	/** The display's density in dots per inch. */
	public static int getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}
