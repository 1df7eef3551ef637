package vega.modifiyeli.subaru.fikirleri;

import android.app.ActivityThread;
import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device lets the app do.
 */
public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/**
	 * True when the device has no wallpaper or does not let this user change it. The screens ask
	 * this while they are being built, before they have a context, so the app's own is used.
	 */
	public static boolean isWallpaperDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(ActivityThread.currentApplication());
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
			|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
	}
}
