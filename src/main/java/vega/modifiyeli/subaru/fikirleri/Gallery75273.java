/*
 * An activity that shows the photos bundled in the app's assets as a scrolling grid of square
 * thumbnails, and offers opening, sharing and setting each one as wallpaper. A tap opens a detail
 * activity with the tapped position. A long press opens a context menu whose item id is the
 * adapter position and whose group selects the action. Setting a wallpaper may first need the
 * storage-write permission, so the position is kept in pendingItemId until the permission result
 * arrives. The wallpaperPending flag is raised before the wallpaper is set, and the broadcast
 * receiver clears it when the system reports the change.
 */
package vega.modifiyeli.subaru.fikirleri;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import java.io.OutputStream;

public class Gallery75273 extends AndromoActivity {
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means the density has not been read yet; onCreate fills it in only once.
	 */
	int screenDensity = -1;
	private int selectedPosition = -1;
	/**
	 * Read once, when the activity is built; it decides both whether the menu entry appears and
	 * whether a wallpaper request does anything.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
	private boolean canShare = true;
	/**
	 * True only while this activity is setting a wallpaper itself, so wallpaper changes made
	 * elsewhere do not show the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Edge length in pixels of each square thumbnail, and the grid's column count; both are set in
	 * onCreate before the adapter is built, because each view holder reads thumbnailSize when it
	 * is created.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid, 0 a single-column list; any other value also gives a list.
	 */
	private int layoutType = 1;
	int permissionRequestCode;
	/**
	 * Context menu item id, which is the photo position, kept across the permission request so
	 * onRequestPermissionsResult can resume with it.
	 */
	private int pendingItemId;
	private static AndromoActivity.ActivityPolicy parentChecker = new AndromoActivity.ActivityPolicy();

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Feeds the grid from the thumbnail name array; each position maps to an asset path under the
	 * gallery folder.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		private Context context;
		int arrayResId = R.array.Gallery75273_photo_index_files;
		Resources resources = getResources();
		/**
		 * Field initialisers run when the adapter is built in onCreate, after the activity's
		 * resources are available.
		 */
		String[] photoNames = resources.getStringArray(arrayResId);

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The thumbnail asset path is built from the index array, while getPhotoPath uses
				// the full-size array, so both arrays must keep the same order and length.
				String thumbnailPath = "Gallery75273/gallery_540741_182190_75273/" + photoNames[position];
				ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, thumbnailPath);
				// The tag ties the view to the path it now expects; when loadDrawable returns a
				// drawable at once, the image is set here and the tag is cleared.
				viewHolder.thumbnail.setTag(thumbnailPath);
				BitmapDrawable drawable = imageLoader.loadDrawable(thumbnailPath, loadTask);
				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			// One item per entry in the thumbnail name array.
			return photoNames.length;
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its actions is
				// available, so no empty menu can open.
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces every thumbnail to the square size worked out in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				int adapterPosition = getAdapterPosition();
				try {
					// The detail activity is found by name at run time; if the class is absent,
					// the exception is swallowed and the tap does nothing.
					Class contentClass = Class.forName("vega.modifiyeli.subaru.fikirleri.Gallery75273_Content");
					Intent intent = new Intent(Gallery75273.this, contentClass);
					// CLEAR_TOP reuses an existing detail activity in the task rather than
					// stacking another copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", adapterPosition);
					Navigator.startActivity(Gallery75273.this, intent);
				} catch (ClassNotFoundException e) {

				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				int adapterPosition = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// Group 1 means wallpaper and group 3 means share; onContextItemSelected
					// switches on the group and reads the item id back as the photo position.
					menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);

				}
				if (canShare) {
					menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}

			}
		}

	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The toast shows only if this activity raised the flag; the flag is then cleared, so
			// one change gives one toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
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
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (screenDensity == -1) {
			screenDensity = DisplayHelper.getScreenDensity(this);
		}
		setToolbarTitle(R.string.Gallery75273_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = defaultDisplay.getWidth();
			@SuppressWarnings("deprecation")
			int height = defaultDisplay.getHeight();
			// Columns are rounded up, and the size is then shrunk to fill the width. Example:
			// width 1920 and height 1080 give min(640, 360) = 360, then 1920 / 360 = 5 columns;
			// 5.33 > 5, so there are 6 columns and the size becomes 1920 / 6 = 320. Portrait 1080
			// by 1920 gives 360, 3 columns and 360.
			thumbnailSize = Math.min(width / 3, height / 3);
			columnCount = width / thumbnailSize;
			double actualWidth = (double) width / thumbnailSize;
			if (columnCount < actualWidth) {
				columnCount++;
			}
			thumbnailSize = width / columnCount;
			// Item size never depends on the adapter's contents, so the RecyclerView can skip
			// relayout when items change.
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// Created only after thumbnailSize is final, because the view holders read it.
			adapter = new PhotoAdapter(this);
			if (layoutType == 1) {
				// Spacing is added only between grid cells; the list layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// -1 is treated as "no photo" and left to the superclass.
		if (itemId != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// Code 2 matches the case handled in onRequestPermissionsResult.
					permissionRequestCode = 2;
					pendingItemId = itemId;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When Android asks for a rationale, the rationale message is shown in a
						// dialog; otherwise the permission is requested directly with code 2.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							Gallery75273RationaleListener saveListener = new Gallery75273RationaleListener(this);
							new android.support.v7.app.c.a(this).b(message).a(saveListener).b(saveListener).a().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// The permission is already held, so the wallpaper is set at once.
						setAsWallpaper(pendingItemId);
					}
				}
				break;
			// Group 2 has no action, but the selection is still reported as handled.
			case 2:
				break;
			case 3: {
				Intent intent = null;
				if (canShare) {
					// The stream URI is the content provider authority followed by the asset path,
					// so the receiving app reads the file through that provider.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String path = getPhotoPath(itemId);
					if (path != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://vega.modifiyeli.subaru.fikirleri.provider.FileAssetProvider/" + path));
						intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
				}
				// When the photo has no path, no chooser is started, but the item still counts as
				// handled.
				if (intent != null) {
					startActivity(intent);
				}
				break;
			}
			default:
				return super.onContextItemSelected(item);
			}

		} else {
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// An empty result array means the request was cancelled; the wallpaper is set only
			// when the first permission was granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemId);
			}
			break;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Maps a position to its full-size asset path, or to "" when that array entry is empty; the
	 * position must lie inside the array.
	 */
	private String getPhotoPath(int position) {
		String[] stringArray = getResources().getStringArray(R.array.Gallery75273_photo_files);
		return (!"".equals(stringArray[position])) ? ("Gallery75273/gallery_540741_182190_75273/" + stringArray[position]) : "";
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery75273_activity_title);
	}

	/**
	 * Sets the photo at the given position as wallpaper, either by streaming the asset straight to
	 * WallpaperManager or by copying it to the shared Pictures folder and offering it to a "set
	 * as" chooser.
	 */
	private void setAsWallpaper(int position) {
		Uri uri = null;
		if (canSetWallpaper) {
			// Older devices set the wallpaper directly from the asset stream
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						// Raised before setStream so the receiver can toast on the change; it is
						// lowered again if the asset cannot be opened or set.
						wallpaperPending = true;
						InputStream wallpaperStream = getResources().getAssets().open(path);
						try {
							WallpaperManager.getInstance(this).setStream(wallpaperStream);
						} finally {
							wallpaperStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			} else if (canSetWallpaper) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// The asset is copied to public storage so other apps can open it through a
					// MediaStore URI.
					Uri savedUri = saveImageToGallery(position, canSetWallpaper);
					File saveFile = new File(savedUri.getPath());
					String path = saveFile.getAbsolutePath();
					ContentResolver resolver = getContentResolver();
					String[] columns = {"_id"};
					String selection = "_data=? ";
					String[] selectionArgs = {path};
					// Looks for an existing MediaStore row whose _data column holds the copy's
					// absolute path, so a file that is already indexed is reused and not inserted
					// twice.
					Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex("_id"));
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (saveFile.exists()) {
						ContentValues values = new ContentValues();
						values.put("_data", path);
						uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}
					if (uri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the app chosen from the chooser read, and write, the image behind
						// the MediaStore URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.runFallback(this);
							} else {
								try {
									if (photoPath != "") {
										try {
											wallpaperPending = true;
											InputStream wallpaperStream = getResources().getAssets().open(photoPath);
											try {
												WallpaperManager.getInstance(this).setStream(wallpaperStream);
											} finally {
												wallpaperStream.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException e1) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e1) {

								}
							}
						}

					} else {
						// The copy failed or could not be registered.
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the photo's asset into the public Pictures subfolder under a name that is not yet
	 * taken, asks the media scanner to index it, and returns its file URI, or null when the
	 * position has no asset path.
	 */
	private Uri saveImageToGallery(int position, boolean forWallpaper) {
		Uri uri = null;
		String photoPath = getPhotoPath(position);
		if (!"".equals(photoPath)) {
			Uri sourceUri = Uri.parse(photoPath);
			if (sourceUri != null) {
				String extension, destinationName;
				destinationName = sourceUri.getLastPathSegment();
				// The extension keeps its dot, for example ".jpg" from "a.jpg".
				extension = destinationName.substring(destinationName.lastIndexOf("."));
				// For a wallpaper the base name is always "wallpaper" and keeps the source
				// extension, so "a.png" is saved as "wallpaper.png", or "wallpaper1.png" and so on
				// if that name is taken.
				if (forWallpaper) {
					if (destinationName != null && !"".equals(destinationName)) {
						extension = destinationName.substring(destinationName.lastIndexOf("."));
						destinationName = "wallpaper";
					} else {
						destinationName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (destinationName == null || "".equals(destinationName)) {
						destinationName = "image";
						extension = ".jpg";
					}
				}
				File imagePath;
				// From API 8 the public Pictures directory comes from the platform; before that,
				// the path is built by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifiyeli Subaru Fikirleri");
				} else {
					imagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifiyeli Subaru Fikirleri");
				}
				File destinationFile = null;
				// The folder is created on first use, so that uniqueFileUri and the copy have a
				// directory to write into.
				if (!imagePath.exists()) {
					imagePath.mkdirs();
				}
				String imagePathName = imagePath.getAbsolutePath();
				if (imagePathName != null) {
					imagePathName = uniqueFileUri(imagePathName, destinationName, extension);
				}
				if (imagePathName != null) {
					uri = Uri.parse(imagePathName);
					if (uri != null) {
						destinationFile = new File(uri.getPath());
					}
				}
				if (destinationFile != null) {
					try {
						AssetManager assetManager = getResources().getAssets();
						AssetFileDescriptor assetFileDescriptor = assetManager.openFd(photoPath);
						copyAssetToFile(assetFileDescriptor, destinationFile);
						// Asks the media scanner to index the new file, so that it appears in
						// gallery apps.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so it is never registered or offered.
						destinationFile.delete();
					}
				}

			}
		}
		return uri;
	}

	private static String uniqueFileUri(String directory, String filenameNoExt, String extension) {
		String testFilename;
		testFilename = filenameNoExt + extension;
		int step = 0;
		File testFile = new File(directory, testFilename);
		while (testFile.exists()) {
			step++;
			testFilename = filenameNoExt + step + extension;
			testFile = new File(directory, testFilename);
		}
		return "file://" + directory + File.separator + testFilename;
	}

	/**
	 * Copies the asset in 8 KB chunks, then closes both streams; any IOException is printed and
	 * thrown again to the caller, which deletes the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceFile, File destinationFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		byte buffer[] = new byte[8192];
		try {
			inputStream = new BufferedInputStream(sourceFile.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
			int len = 0;
			// read returns -1 at the end of the asset, and only the bytes actually read are
			// written each pass.
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

}
