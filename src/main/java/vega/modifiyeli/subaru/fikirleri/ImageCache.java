package vega.modifiyeli.subaru.fikirleri;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's photos that are already loaded, by asset path, within an eighth of the memory the app
 * may use.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final Context appContext;
	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(Context appContext) {
		this.appContext = appContext;
		int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		drawables = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(String assetPath, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new ImageCache(appContext);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or null after starting the task that loads it.
	 */
	public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}
