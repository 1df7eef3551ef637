package vega.modifiyeli.subaru.fikirleri;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the app's screens lead to.
 */
public final class Navigator {

	private Navigator() {
	}

	public static void startActivity(Activity from, Intent intent) {
		from.startActivity(intent);
	}
}
