/*
 * Gives the shared photo screen this gallery's Up target, title, photo file list and asset folder.
 */
package vega.modifiyeli.subaru.fikirleri;

/**
 * A photo of Gallery75270, full size.
 */
public class Gallery75270_Content extends PhotoContentActivity {

	public Gallery75270_Content() {
		super(Gallery75270.class, R.string.Gallery75270_activity_title, R.array.Gallery75270_photo_files,
			"Gallery75270/gallery_540741_182190_75270");
	}
}
