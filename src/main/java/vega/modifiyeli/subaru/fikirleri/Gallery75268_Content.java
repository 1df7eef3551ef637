/*
 * Gives the shared photo screen this gallery's Up target, title, photo file list and asset folder.
 */
package vega.modifiyeli.subaru.fikirleri;

/**
 * A photo of Gallery75268, full size.
 */
public class Gallery75268_Content extends PhotoContentActivity {

	public Gallery75268_Content() {
		super(Gallery75268.class, R.string.Gallery75268_activity_title, R.array.Gallery75268_photo_files,
			"Gallery75268/gallery_540741_182190_75268");
	}
}
