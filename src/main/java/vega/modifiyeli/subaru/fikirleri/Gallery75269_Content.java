/*
 * Gives the shared photo screen this gallery's Up target, title, photo file list and asset folder.
 */
package vega.modifiyeli.subaru.fikirleri;

/**
 * A photo of Gallery75269, full size.
 */
public class Gallery75269_Content extends PhotoContentActivity {

	public Gallery75269_Content() {
		super(Gallery75269.class, R.string.Gallery75269_activity_title, R.array.Gallery75269_photo_files,
			"Gallery75269/gallery_540741_182190_75269");
	}
}
