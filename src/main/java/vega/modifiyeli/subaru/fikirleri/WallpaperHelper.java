package vega.modifiyeli.subaru.fikirleri;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;

/**
 * How a photo is handed on to become the wallpaper: through the ATTACH_DATA chooser, or, when no
 * app takes ATTACH_DATA, through the system's wallpaper picker.
 */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/** True when some app takes an image through ATTACH_DATA, so the chooser has a choice. */
	public static boolean isChooserPreferred() {
		Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		return isHandled(attach);
	}

	/** True when the system's wallpaper picker can be started instead of the chooser. */
	public static boolean hasFallback() {
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/** Opens the system's wallpaper picker, where the photo copied to Pictures can be chosen. */
	public static void runFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean isHandled(Intent intent) {
		return intent.resolveActivity(ActivityThread.currentApplication().getPackageManager()) != null;
	}
}
