/*
 * Shows one gallery photo full size, under the gallery's title, from the settings each subclass
 * passes to its constructor. The base onCreate calls setContentView first, which creates
 * photoView, so the view exists before the path is tagged on it. The image comes from ImageCache,
 * or on a miss from an ImageLoadTask that draws it later. Up leads to the gallery class.
 */
package vega.modifiyeli.subaru.fikirleri;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery photo's own screen: shows, full size, the photo at the extra "index_position" of the
 * gallery's photo array, under the gallery's title. Up goes back to the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

	private static final ActivityPolicy parentChecker = new ActivityPolicy();

	private final Class<?> galleryClass;
	private final int titleId;
	private final int photoFilesId;
	private final String photoFolder;
	protected ImageView photoView;

	protected PhotoContentActivity(Class<?> galleryClass, int titleId, int photoFilesId, String photoFolder) {
		this.galleryClass = galleryClass;
		this.titleId = titleId;
		this.photoFilesId = photoFilesId;
		this.photoFolder = photoFolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);

		String[] photoFiles = getResources().getStringArray(photoFilesId);
		// A missing extra gives -1, which the range check rejects, so the screen stays empty.
		int position = getIntent().getIntExtra("index_position", -1);
		if (position < 0 || position >= photoFiles.length) {
			return;
		}
		String photoPath = photoFolder + "/" + photoFiles[position];
		// The tag names the path this view waits for, and ImageLoadTask draws only while the tag
		// still matches. Clearing the tag after a cache hit records that nothing is pending.
		photoView.setTag(photoPath);
		BitmapDrawable cached = ImageCache.getInstance(this).loadDrawable(photoPath,
			new ImageLoadTask(photoView, photoPath));
		if (cached != null) {
			photoView.setImageDrawable(cached);
			photoView.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		photoView = new ImageView(this);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(photoView);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The gallery class always exists, so findParentClass finds it and Up is shown.
		return new String[] { galleryClass.getName() };
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
}
