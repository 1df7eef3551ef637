/*
 * Stand-in for the ad service, which is not rebuilt here: it is handed each screen's ad area and
 * leaves it in place, empty.
 */
package vega.modifiyeli.subaru.fikirleri;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

	private AdLoader() {
	}

	/** Would fill the ad area with an ad; the stand-in leaves it as it is. */
	public static void load(Activity activity, LinearLayout adLayout) {
	}
}
