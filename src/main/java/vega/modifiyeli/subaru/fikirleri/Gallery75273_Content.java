/*
 * Gives the shared photo screen this gallery's Up target, title, photo file list and asset folder.
 */
package vega.modifiyeli.subaru.fikirleri;

/**
 * A photo of Gallery75273, full size.
 */
public class Gallery75273_Content extends PhotoContentActivity {

	public Gallery75273_Content() {
		super(Gallery75273.class, R.string.Gallery75273_activity_title, R.array.Gallery75273_photo_files,
			"Gallery75273/gallery_540741_182190_75273");
	}
}
