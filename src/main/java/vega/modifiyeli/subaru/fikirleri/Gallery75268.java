/*
 * Shows the photos bundled in the app's assets as a scrolling grid of square thumbnails, opens a
 * detail screen when one is tapped, and offers a long-press menu to share a photo or set it as
 * wallpaper. onCreate sizes the thumbnails from the display and connects a RecyclerView to the
 * inner adapter, which loads each thumbnail through a shared image cache keyed by its asset path.
 * Each context-menu item carries the adapter position as its item id and the action as its group
 * id, and onContextItemSelected dispatches on both. Setting a wallpaper first needs storage write
 * permission: the chosen position waits in pendingItemId across the permission request, then
 * setAsWallpaper copies the asset into the public Pictures folder, registers it with MediaStore
 * and offers a "set as" chooser, or writes the asset straight to WallpaperManager. A receiver
 * registered for the whole life of the activity shows a success message when the wallpaper changes
 * while such a direct write is pending.
 */
package vega.modifiyeli.subaru.fikirleri;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery75268 extends AndromoActivity {
	/**
	 * Static, so every instance shares one policy object; only isParentReachable uses it.
	 */
	private static AndromoActivity.ActivityPolicy parentChecker = new AndromoActivity.ActivityPolicy();

	int screenDensity = -1;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoGridAdapter adapter;
	protected RecyclerView recyclerView;
	private int lastIndex = -1;
	/**
	 * Read once when the instance is built; it decides whether the wallpaper menu entry exists and
	 * whether setAsWallpaper does anything.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Request code given to the rationale dialog's permission request; it is set to 2 so
	 * onRequestPermissionsResult recognises it.
	 */
	int pendingPermissionRequest;
	/**
	 * Adapter position of the photo waiting for the permission answer, read again in
	 * onRequestPermissionsResult.
	 */
	private int pendingItemId;
	/**
	 * True only between starting a direct WallpaperManager write and the wallpaper-changed
	 * broadcast or a failure.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Side length in pixels of each square thumbnail, computed in onCreate and read by every view
	 * holder.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 gives a grid with spacing between cells; 0 or any other value gives a single-column list.
	 */
	private int layoutMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(this.wallpaperChangeReceiver, wallpaperChangeFilter);

		// -1 marks an unset screen density, so it is looked up only once.
		if (screenDensity == -1) {
			screenDensity = DisplayHelper.getScreenDensity(this);
		}

		// Set title with the activity name
		setToolbarTitle(R.string.Gallery75268_activity_title);

		// finding the RecyclerView in the layout file
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
			// Starts with a third of the shorter screen side; for a 1080x1920 screen that is
			// min(360, 640) = 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			spanCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple: 1920/360 gives
			// 5, but 5 < 5.33, so spanCount becomes 6.
			if (spanCount < (double)display.getWidth() / thumbnailSize) spanCount++;

			// Shrinks the cells so the columns fill the width exactly: 1920/6 = 320, while 1080/3
			// stays 360.
			thumbnailSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoGridAdapter(this);

			// Spacing is added only in grid mode; list mode shows items without it.
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}

			recyclerView.setAdapter(adapter);
		}

		// The ad loader receives the container found in the layout.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adLayout);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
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
		return getString(R.string.Gallery75268_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isParentReachable() {
		// Asks the shared policy, passing the fixed key "material", whether a parent screen can be
		// navigated to.
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
		// the activity.
		unregisterReceiver(this.wallpaperChangeReceiver);
	}

	// Adapter class
	public final class PhotoGridAdapter extends RecyclerView.Adapter {
		private Context context;
		private final LayoutInflater inflater;
		/**
		 * Thumbnails come from this array, while sharing and wallpaper look up the same position
		 * in Gallery75268_photo_files, so both arrays must list the photos in the same order.
		 */
		int photoArrayId = R.array.Gallery75268_photo_index_files;
		Resources resources = Gallery75268.this.getResources();
		String[] photoFiles;

		private ImageCache bitmapCache = null;

		public PhotoGridAdapter(Context context) {
			super();
			// Read once when the adapter is built; getItemCount is its length, so the grid does
			// not change while the adapter exists.
			photoFiles = resources.getStringArray(photoArrayId);
			this.context = context;
			this.inflater = LayoutInflater.from(context);

			bitmapCache = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
			if (viewHolder == null) return;
			if (viewHolder.thumbnail == null) return;

			// Same folder prefix as getPhotoAssetPath; the full path serves both as the cache key
			// and as the view's tag.
			String photoPath = "Gallery75268/gallery_540741_182190_75268/" + photoFiles[position];
			ImageLoadTask imageLoadTask = new ImageLoadTask(viewHolder.thumbnail, photoPath);
			// The tag records which path this reused view is now waiting for; it is cleared once
			// the drawable is set from the cache.
			viewHolder.thumbnail.setTag(photoPath);
			// A non-null result is shown at once; on null the view keeps its tag and is left to
			// imageLoadTask, which was built for this view and path.
			BitmapDrawable cachedBitmap = bitmapCache.loadDrawable(photoPath, imageLoadTask);
			if (cachedBitmap != null) {
				viewHolder.thumbnail.setImageDrawable(cachedBitmap);
				viewHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			PhotoViewHolder viewHolder = new PhotoViewHolder(photoView);
			return viewHolder;
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its two actions is
				// enabled.
				if (Gallery75268.this.wallpaperEnabled || Gallery75268.this.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Forces each thumbnail to a thumbnailSize square, so every cell matches the
					// column width worked out in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view) {
				// The current adapter position travels to the detail screen as the
				// "index_position" extra.
				int position = this.getAdapterPosition();
				try {
					// The detail class is loaded by name; if it cannot be found, the empty catch
					// makes the tap do nothing.
					Class<?> pictureActivityClass
						= Class.forName("vega.modifiyeli.subaru.fikirleri.Gallery75268_Content");

					Intent intent
						= new Intent(Gallery75268.this, pictureActivityClass);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					Navigator.startActivity(Gallery75268.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (Gallery75268.this.wallpaperEnabled) {
					// Group 1 marks the wallpaper action, and the item id carries the photo's
					// adapter position.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (Gallery75268.this.shareEnabled) {
			        // Group 3 marks the share action, again with the position as the item id.
			        menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// An item id of -1 means the holder had no adapter position, so the base class handles the
		// item instead.
		if (itemId == -1) {
			return super.onContextItemSelected(item);
		}

		boolean result = true;

		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				// Remembered before the permission check, because the answer to the request
				// arrives later in onRequestPermissionsResult.
				this.pendingPermissionRequest = 2;
				this.pendingItemId = itemId;
		    	// Write permission is needed because setAsWallpaper copies the photo to public
		    	// external storage.
		    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		    		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		    			String explanation = getString(R.string.file_save_permission_request);
		    			DialogInterface.OnClickListener listener
		    				= new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int whichButton) {
							// Only the positive button requests the permission; any other button
							// leaves the wallpaper unset.
							switch (whichButton) {
							case Dialog.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery75268.this, new String[]{
									Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
								break;
							}
						}
		    			};

					new android.support.v7.app.c.a(this).b(explanation).a(listener)
						.b(listener)
							.a().show();
		    		} else {
		    			// Request code 2 matches the case in onRequestPermissionsResult.
		    			ActivityCompat.requestPermissions(this, new String[]{
		    				Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		    		}
		    	} else {
		    		// With the permission already granted, the wallpaper is set immediately.
		    		setAsWallpaper(pendingItemId);
		    	}
			}
			break;
		case 2:
			// Group 2 is accepted and reported as handled without doing anything.
			break;
		case 3:
			if (shareEnabled) {
				Intent intent = null;
				if (shareEnabled) {
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					// The item id is the photo position, turned into an asset path relative to the
					// assets folder.
					String photoPath = getPhotoAssetPath(itemId);
					if (photoPath != "") {
						// Builds a content URI from the provider authority followed by the asset
						// path, so the receiving app reads the photo through that provider.
						intent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://vega.modifiyeli.subaru.fikirleri.provider.FileAssetProvider/" + photoPath));
						intent = Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						intent = null;
					}
				}
				if (intent != null) { startActivity(intent); }
			}
			break;
		default:
			// Groups this activity does not use go to the base class.
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// An empty result array means the request was cancelled, which is treated like a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(this.pendingItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * Returns the asset path for a position, or "" when that array entry is blank.
	 */
	private String getPhotoAssetPath(int position) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery75268_photo_files);
		return (!"".equals(fileNames[position])) ?
				"Gallery75268/gallery_540741_182190_75268/" + fileNames[position] : "";
	}

	@SuppressLint("InlinedApi")
	private Uri copyAssetToGallery(int position, boolean asWallpaper) {
		String sourceFilePath = getPhotoAssetPath(position);
		if (sourceFilePath == "") return null;
		Uri sourceFileUri = Uri.parse(sourceFilePath);
		if (sourceFileUri == null) return null;

		// Get file name
		String fileName = sourceFileUri.getLastPathSegment();
		String displayName = fileName;
		// The extension includes its dot, so "car.jpg" gives ".jpg".
		String extension = fileName.substring(fileName.lastIndexOf("."));
		if (asWallpaper) {
			// Wallpaper copies are named "wallpaper" plus the original extension, e.g.
			// "wallpaper.jpg".
			displayName = "wallpaper";
			if (fileName != null && !"".equals(fileName)) {
				extension = fileName.substring(fileName.lastIndexOf("."));
			} else {
				extension = ".jpg";
			}
		} else if (fileName == null || "".equals(fileName)) {
			displayName = "image";
			extension = ".jpg";
		}

		// Create directory
		File targetPath;
		// Both branches point at the same folder, Pictures/Modifiyeli Subaru Fikirleri under
		// external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			targetPath = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Modifiyeli Subaru Fikirleri");
		} else {
			targetPath = new File(Environment.getExternalStorageDirectory() + File.separator +
				"Pictures" + File.separator + "Modifiyeli Subaru Fikirleri");
		}
		// mkdirs also creates any missing parent folders.
		if (!targetPath.exists()) { targetPath.mkdirs(); }

		// Create destination file
		String targetFolderPath = targetPath.getAbsolutePath();
		if (targetFolderPath != null) {
			targetFolderPath = buildUniqueFileUrl(targetFolderPath, displayName, extension);
		}
		Uri targetFileUri = null;
		if (targetFolderPath != null) {
			targetFileUri = Uri.parse(targetFolderPath);
		}

		File targetFile = null;
		if (targetFileUri != null) {
			targetFile = new File(targetFileUri.getPath());
		}

		if (targetFile != null) {
			// File doesn't exist, copying it from the assets
			// A partial copy is removed, so it is never registered or offered.
			try {
				AssetFileDescriptor afd = getResources().getAssets().openFd(sourceFilePath);
				copyAssetToFile(afd, targetFile);
				// Asks the media scanner to index the new file so gallery apps can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri));
			} catch (IOException e) { e.printStackTrace(); targetFile.delete(); }
		}

		return targetFileUri;
	}

	/**
	 * Appends a counter until the name is free: with wallpaper.jpg and wallpaper1.jpg present, it
	 * returns .../wallpaper2.jpg.
	 */
	private static String buildUniqueFileUrl(String folderUrl, String fileName, String fileExt) {
		String finalUrl = fileName + fileExt;

		File file = new File(folderUrl, finalUrl);
		int count = 0;

		while (file.exists()) {
			count++;
			finalUrl = fileName + count + fileExt;
			file = new File(folderUrl, finalUrl);
		}

		return "file://" + folderUrl + File.separator + finalUrl;
	}

	private static void copyAssetToFile(AssetFileDescriptor afd, File targetFile) throws IOException {
		// Copies in 8 KB chunks, so the whole image is never held in memory.
		byte[] buffer = new byte[8192];
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int count;
			// read returns -1 at end of stream; only count bytes are written, since the last chunk
			// is usually partial.
			while((count = in.read(buffer)) != -1) { out.write(buffer, 0, count); }
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the output stream flushes its buffer; a failure here is rethrown so
			// copyAssetToGallery deletes the file.
			try {
				if (in != null) { in.close(); }
				if (out != null) { out.close(); }
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) return;

		// Uses the MediaStore and chooser route on Gingerbread and later, or when WallpaperHelper
		// prefers a chooser; otherwise it writes the asset directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
			|| WallpaperHelper.isChooserPreferred()) {
			if (!wallpaperEnabled) return;

			String photoPath = getPhotoAssetPath(position);
			if (photoPath == "") return;

			// wallpaperEnabled is true at this point, so the copy is named "wallpaper".
			Uri photoUri = copyAssetToGallery(position, wallpaperEnabled);
			File file = new File(photoUri.getPath());
			String filePath = file.getAbsolutePath();
			Uri contentUri = null;

			// Looks for an existing MediaStore row whose DATA column equals the copy's absolute
			// path.
			Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID },
					MediaStore.Images.Media.DATA + "=? ",
					new String[] { filePath }, null);

			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				// Builds the content URI from the found row id, e.g. .../images/media/42.
				contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				// With no row found but the file present, a new row is inserted with just the
				// path.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			if (cursor != null) { cursor.close(); }

			if (contentUri != null) {
				final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(contentUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// The grant flags let the app chosen from the chooser read the image through the
				// content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				String title = getString(R.string.set_as_chooser_title);
				final Intent chooserIntent = Intent.createChooser(intent, title);
				// NEW_TASK lets the chosen app start in its own task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();

				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					// No app handles ATTACH_DATA, so the helper's fallback runs if it has one, and
					// otherwise the asset is written directly.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.runFallback(this);
					} else {
				        try {
							if (photoPath == "") return;

							try {
								// Set before the write so the wallpaper-changed broadcast shows
								// the success message.
								wallpaperPending = true;
								InputStream photoStream = getResources().getAssets().open(photoPath);
								try {
									WallpaperManager.getInstance(this).setStream(photoStream);
								} finally {
									photoStream.close();
								}
								getActivityTitleForAnalytics();
							} catch (IOException e2) {
								// Cleared on failure so a later, unrelated wallpaper change shows
								// no success message.
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
				        } catch (NullPointerException e3) {
				        }
					}
				}
			} else {
				// The copy failed or could not be registered.
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		} else {
			// Older devices skip the gallery copy and stream the asset straight into
			// WallpaperManager.
			String photoPath = getPhotoAssetPath(position);
			if (photoPath == "") return;

			try {
				wallpaperPending = true;
				InputStream photoStream = getResources().getAssets().open(photoPath);
				try {
					WallpaperManager.getInstance(this).setStream(photoStream);
				} finally {
					photoStream.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Reacts only to changes this activity started with a direct write, then clears the
			// flag so the message appears once.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}
}
