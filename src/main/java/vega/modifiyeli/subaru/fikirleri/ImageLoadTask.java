package vega.modifiyeli.subaru.fikirleri;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a photo from the assets off the main thread, keeps it in the ImageCache and shows it in
 * the view if the view still waits for it (its tag is the asset path).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String assetPath;
	private final Resources resources;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
		this.resources = imageView.getResources();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream in = resources.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
