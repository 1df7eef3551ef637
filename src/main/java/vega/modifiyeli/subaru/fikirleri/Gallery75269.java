/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open, share or
 * set a photo as wallpaper. onCreate sizes the cells from the display and gives a PhotoAdapter to
 * the RecyclerView. The adapter binds each cell through ImageCache, and its view holders open the
 * content activity on a tap or build a long-press menu. onContextItemSelected routes menu picks:
 * share sends a content URI for the asset, while wallpaper first checks the storage-write
 * permission and may resume later in onRequestPermissionsResult through pendingItemId.
 * setAsWallpaper copies the asset to the public Pictures folder, registers it with the MediaStore
 * and offers an attach-data chooser, or writes the asset straight to WallpaperManager, with
 * wallpaperPending and WallpaperReceiver reporting success.
 */
package vega.modifiyeli.subaru.fikirleri;

import android.Manifest;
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

public class Gallery75269 extends AndromoActivity {

  /**
   * Created in onCreate only when the layout has R.id.recycler, so it stays null otherwise.
   */
  PhotoAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;

  protected RecyclerView recyclerView;

  int screenDensity = -1;
  private int selectedPosition = -1;

  /**
   * Wallpaper actions are offered only when DeviceCapabilities.isWallpaperDisabled() returns false. The
   * context menu and setAsWallpaper both check this flag.
   */
  private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperDisabled();

  /**
   * Set to true here and only read in this class; together with wallpaperAllowed it decides
   * whether view holders register a context menu at all.
   */
  private boolean shareAllowed = true;

  /**
   * Set to 2 just before a permission request, which is the only request code
   * onRequestPermissionsResult handles itself.
   */
  int permissionRequestCode;
  /**
   * Grid position picked from the context menu, kept across the asynchronous permission request so
   * the result callback can set the same photo.
   */
  private int pendingItemId;
  /**
   * True only between a direct WallpaperManager.setStream attempt and either the next
   * wallpaper-changed broadcast or an IOException, so the receiver toasts only for changes this
   * activity started.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; being final, the same instance is used
   * for both calls.
   */
  final private BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * Computed in onCreate before the adapter exists; every view holder reads it to size its
   * ImageView, so it must be set first.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 1 selects a GridLayoutManager plus spacing decoration; 0 or any other value selects a vertical
   * LinearLayoutManager with no decoration.
   */
  private int layoutMode = 1;
  /**
   * One policy object shared by all instances; only isParentReachable uses it.
   */
  private static ActivityPolicy activityPolicy = new ActivityPolicy();


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }


  public final class PhotoAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private Context context;
    /**
     * These initializers run when the adapter is built, reading the thumbnail name array once; its
     * length is the item count. getPhotoPath reads a different array, Gallery75269_photo_files, at
     * the same position, so the two arrays are indexed in parallel.
     */
    int photoIndexArrayId = R.array.Gallery75269_photo_index_files;
    Resources resources = getResources();
    String[] photoNames = resources.getStringArray(photoIndexArrayId);


    /**
     * Initialize adapter item
     */
    public PhotoAdapter(Context context) {
      super();
      this.context = context;
      inflater = LayoutInflater.from(context);
      // The field's null initializer, though written at the end of the class, runs before this
      // body, so this assignment is the value that stays.
      imageLoader = ImageCache.getInstance(context);
    }


    /**
     * @return Number of thumbnails
     */
    @Override
    public final int getItemCount() {
      return photoNames.length;
    }


    /**
     * Load the thumbnail for a specific grid position, from the cache if possible.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      // Find the view holder to bind a thumbnail to.
      PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
      // onCreateViewHolder only makes PhotoViewHolder instances; thumbnail is null when the entry
      // layout lacks R.id.thumbnail, and the cell is then left empty.
      if (photoViewHolder == null || photoViewHolder.thumbnail == null) {
        return;
      }

      // Determine the path of the thumbnail
      String photoBaseDirectory = "Gallery75269/gallery_540741_182190_75269";
      // The path is relative to the assets root, for example a name x.jpg gives
      // Gallery75269/gallery_540741_182190_75269/x.jpg.
      String thumbnailFilename = photoBaseDirectory + "/" + photoNames[position];

      // Task used to load the thumbnail when no cached copy is available.
      ImageLoadTask loadThumbnailTask = new ImageLoadTask(photoViewHolder.thumbnail,
          thumbnailFilename);

      // Tag the ImageView with the thumbnail it is waiting for.
      photoViewHolder.thumbnail.setTag(thumbnailFilename);

      // Look up a cached copy of the thumbnail.
      BitmapDrawable cachedImage = imageLoader.loadDrawable(thumbnailFilename, loadThumbnailTask);

      // Display the cached image if found.
      if (cachedImage != null) {
        // A non-null result is shown at once; when loadDrawable returns null the cell is left to
        // loadThumbnailTask, which was built with this same view and path.
        photoViewHolder.thumbnail.setImageDrawable(cachedImage);

        // Clear the tag to note that the thumbnail is not loading.
        photoViewHolder.thumbnail.setTag(null);
      }

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // create a new view
      View entryView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.index_grid_entry, parent, false);
      // Inflated without attaching to the parent because RecyclerView attaches item views itself.
      PhotoViewHolder photoViewHolder = new PhotoViewHolder(entryView);
      return photoViewHolder;
    }


    /**
     * Holder for a single thumbnail entry of the grid.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnCreateContextMenuListener {

      ImageView thumbnail = null;


      /**
       * Create element view and size its thumbnail
       */
      public PhotoViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        // The listener is registered only when at least one action is allowed, so a menu with just
        // a header is never built.
        if (Gallery75269.this.wallpaperAllowed
            || Gallery75269.this.shareAllowed) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Set ImageView layout params
          LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(
              thumbnailSize, thumbnailSize);
          // Square cell of thumbnailSize pixels, e.g. 360 by 360 on a 1080-pixel-wide display; the
          // LinearLayout params imply the thumbnail's parent in index_grid_entry is a
          // LinearLayout.
          thumbnail.setLayoutParams(thumbnailParams);
        }
      }


      @Override
      public final void onClick(View view) {
        // Read at click time so the position reflects any change since binding; this local shadows
        // the activity field of the same name.
        int selectedPosition = getAdapterPosition();
        try {
          // Loaded by name; if the class is missing the exception is swallowed and the tap does
          // nothing.
          Class<?> cls = Class
              .forName("vega.modifiyeli.subaru.fikirleri.Gallery75269_Content");
          Intent intent = new Intent(Gallery75269.this, cls);
          // With CLEAR_TOP, an existing instance of the content activity in the task has the
          // activities above it cleared instead of a new copy stacking on top.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The content activity receives the tapped position under the key index_position.
          intent.putExtra("index_position", selectedPosition);
          Navigator.startActivity(Gallery75269.this,intent);
        } catch (ClassNotFoundException e) {
        }
      }


      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view,
                                            ContextMenu.ContextMenuInfo menuInfo) {
        // The grid position becomes the menu item ID so onContextItemSelected knows which photo
        // was pressed; group ID 1 means wallpaper and 3 means share.
        int grid_id = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery75269.this.wallpaperAllowed) {
          menu.add(1, grid_id, 0, R.string.photo_context_menu_wallpaper);
        }
        if (Gallery75269.this.shareAllowed) {
          menu.add(3, grid_id, 0, R.string.photo_context_menu_share);
        }
      }
    }

    /* external image loading service
       ====================================================== */

    private ImageCache imageLoader = null;
  }


  /* context menu event listener
     ================================================================================ */

  /**
   * Entry point for the thumbnail long press context menu.
   * Detects the item ID based on menu item ID.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Stays true for groups 1 to 3 even when the action is skipped; other groups go to the
    // superclass instead.
    boolean isHandled = true;
    int photoId = item.getItemId();

    // An ID of -1, what getAdapterPosition gives when the holder has no position, is not treated
    // as a photo.
    if (photoId == -1) {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId()) {
      case 1: // set as wallpaper
        if (wallpaperAllowed) {
          // First perform an explicit runtime permissions check
          permissionRequestCode = 2;
          // Stored before any request so both the granted path below and the later permission
          // callback act on the same photo.
          pendingItemId = photoId;
          // Writing the copy into the public Pictures directory in setAsWallpaper needs external
          // storage write access.
          if (ContextCompat.checkSelfPermission(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery75269.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // Show an explanation to the user; the permission is requested again
              // when the user accepts it.
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  // Only the positive button requests the permission again; the negative button
                  // just closes the dialog and nothing is set.
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery75269.this,
                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                          Gallery75269.this.permissionRequestCode);
                      break;
                    case DialogInterface.BUTTON_NEGATIVE:
                      break;
                  }
                }
              };
              android.support.v7.app.c permissionsExplanationAlert = new android.support.v7.app.c.a(this)
                  .b(message).a(onClickListener).b(onClickListener).a();
              permissionsExplanationAlert.show();
            } else {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(Gallery75269.this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  permissionRequestCode
              );
            }
          } else {
            // Permission has already been granted -- just set the wallpaper
            setAsWallpaper(pendingItemId);
          }
        }
        break;
      // No menu entry built in this class uses group 2; such an item is consumed and reported as
      // handled.
      case 2:
        break;
      case 3: // share image
        if (shareAllowed) {
          Intent chooserIntent = null;
          if (shareAllowed) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed to image/jpeg whatever extension the asset has.
            shareIntent.setType("image/jpeg");
            String imageRelativePath = getPhotoPath(photoId);
            if (imageRelativePath != "") {
              // The stream URI is the FileAssetProvider authority followed by the asset path from
              // getPhotoPath, so the receiving app reads the file through that provider.
              shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                  "content://vega.modifiyeli.subaru.fikirleri.provider.FileAssetProvider/"
                  + imageRelativePath));
              chooserIntent = Intent.createChooser(shareIntent,
                  getString(R.string.share_using));
            }
          }
          // Nothing starts when the photo has no file name, since the chooser is built only for a
          // non-empty path.
          if (chooserIntent != null) {
            startActivity(chooserIntent);
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }
    return isHandled;
  }


  /**
   * Create the UI, wire up some event listeners, and begin loading the photo thumbnails
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Register a broadcast receiver with an intent filter to listen for wallpaper
    // change completions
    IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with the unregisterReceiver call in onDestroy; the receiver stays active while the
    // activity exists, not only while it is visible.
    registerReceiver(wallpaperReceiver, wallpaperChangeIntentFilter);

    // -1 marks the screen density as not yet looked up.
    if (screenDensity == -1) {
      screenDensity = DisplayHelper.getScreenDensity(this);
    }
    setToolbarTitle(R.string.Gallery75269_activity_title);

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {

      WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();

      // calculate number of columns
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      // Comparing against the floating-point quotient rounds the column count up, and the next
      // line then shrinks cells so the columns fill the width.
      if (columnCount < (double) display.getWidth() / thumbnailSize) {
        ++columnCount;
      }
      thumbnailSize = display.getWidth() / columnCount;

      // Tells RecyclerView that adapter changes do not change its own size, so it can skip a full
      // relayout.
      recyclerView.setHasFixedSize(true);

      // set layout mode
      switch (layoutMode) {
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
      // load adapter into widget
      adapter = new PhotoAdapter(this);
      // decorator for grid
      if (layoutMode == 1) {
        // Adds the spacing decoration, passing 4.0f, only in grid mode.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);
    }

    {
      // Runs whether or not the recycler view was found.
      AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Cleans up members.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregister the wallpaperReceiver
    unregisterReceiver(wallpaperReceiver);
  }

  /**
   * Handles menu item selections
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // An empty result array, as when the request is cancelled, counts as a denial, so no
        // wallpaper is set.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // permission granted -- set the wallpaper from the context menu
          setAsWallpaper(pendingItemId);
        }
        return;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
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
  protected void onStop() {
    super.onStop();
  }

  @Override
  public String[] getParentClassNamesArray() {
    // Reads the list of parent activity class names from a string array resource.
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  /**
   * Provide the layout of this activity
   */
  @Override
  protected void setContentView() {
    // The layout must hold R.id.recycler and R.id.contentAdLayout for the lookups in onCreate;
    // without the recycler the grid setup is skipped.
    setContentView(R.layout.photo_index_main);
  }

  @Override
  protected boolean isParentReachable() {
    // Delegates to the shared static policy, passing the fixed value material.
    return Gallery75269.activityPolicy.isParentReachable(this, "material");
  }


  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }


  @Override
  protected String getActivityTitleForAnalytics() {
    return this.getString(R.string.Gallery75269_activity_title);
  }

  /**
   * Enable Toolbar
   */
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }


  @Override
  protected boolean isDetailActivity() {
    return false;
  }


  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }


  /**
   * Load photo from assets and set as the wallpaper.
   */
  private void setAsWallpaper(int selectedPosition) {
    if (wallpaperAllowed) {

      // From GINGERBREAD on, or when WallpaperHelper prefers a chooser, the photo goes through a
      // copy and an attach-data chooser; older devices write the asset straight to
      // WallpaperManager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {

        Uri outputContentUri = null;
        if (wallpaperAllowed) {

          // getPhotoPath returns an empty path when the photo has no file name, and then nothing
          // happens.
          String relativePath = getPhotoPath(selectedPosition);
          if (relativePath != "") {
            // The copy gives other apps a real file they can reach through the MediaStore, which
            // an asset inside the APK is not.
            Uri copiedFile = copyPhotoToPictures(selectedPosition, wallpaperAllowed);
            File outputFile = new File(copiedFile.getPath());
            String outputFilePath = outputFile.getAbsolutePath();

            // Insert the image into the MediaStore, if necessary
            Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{outputFilePath}, null
                );
            if (cursor != null && cursor.moveToFirst()) {
              int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
              int id = cursor.getInt(idIndex);
              // For a row with _ID 42 this gives the external images content URI with /42
              // appended.
              outputContentUri = Uri.withAppendedPath(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
              // Inserts a row only when the copied file exists; copyPhotoToPictures deletes a
              // partial copy after a failed write.
              if (outputFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, outputFilePath);
                outputContentUri = getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              }
            }
            // Closed after both branches, since the cursor may be open even when it has no rows.
            if (cursor != null) {
              cursor.close();
            }

            if (outputContentUri != null) {

              // Build a chooser intent that shows for right image types
              Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              setAsIntent.setDataAndType(outputContentUri, "image/*");
              setAsIntent.putExtra("mimeType", "image/*");
              // Both grant flags are set on the intent so the app picked in the chooser can open
              // the MediaStore URI.
              setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

              Intent chooserIntent = Intent.createChooser(setAsIntent,
                  getString(R.string.set_as_chooser_title));
              // NEW_TASK lets the chosen app run in its own task.
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              this.getActivityTitleForAnalytics();

              // Start the chooser activity for the intent
              try {
                startActivity(chooserIntent);
              } catch (ActivityNotFoundException e) {

                // Reached only when no activity can handle the chooser: WallpaperHelper's fallback
                // wins if it has one, otherwise the asset is written directly.
                if (WallpaperHelper.hasFallback()) {
                  WallpaperHelper.runFallback(this);
                } else {
                  // Set the wallpaper directly from the asset
                  try {
                    if (relativePath != "") {
                      try {
                        // Set before setStream so the wallpaper-changed broadcast that setStream
                        // causes finds the flag true and shows the success toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets()
                            .open(relativePath);
                        try {
                          WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                          inputStream.close();
                        }
                        this.getActivityTitleForAnalytics();
                      } catch (IOException exception) {
                        // Cleared on failure so a later wallpaper change made elsewhere does not
                        // show a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException exception) {
                  }
                }
              }
            } else {
              // The copy failed or could not be registered.
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        }

      } else {

        // Set the wallpaper directly from the asset
        String relativePath = getPhotoPath(selectedPosition);
        if (relativePath != "") {
          try {
            // Same direct path as the fallback above: flag first, stream closed in finally, flag
            // cleared and a toast shown on IOException.
            wallpaperPending = true;
            InputStream inputStream = getResources().getAssets().open(relativePath);
            try {
              WallpaperManager.getInstance(this).setStream(inputStream);
            } finally {
              inputStream.close();
            }
            this.getActivityTitleForAnalytics();
          } catch (IOException exception) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }

      }
    }
  }


  /**
   * Copy a photo asset to the device Pictures directory
   * Generates a unique file name for the photo before copying
   * @return URI of copied photo
   */
  private Uri copyPhotoToPictures(int selected, boolean wallpapering) {
    Uri outputUri = null;
    File outputFile = null;
    String photoAssetUri = getPhotoPath(selected);
    if (photoAssetUri != "") {
      Uri assetUri = Uri.parse(photoAssetUri);
      if (assetUri != null) {
        // The last path segment is the asset's file name, e.g. x.png, and the substring keeps the
        // extension with its dot, .png.
        String filename = assetUri.getLastPathSegment();
        String fileExtension = filename.substring(filename.lastIndexOf("."));
        String filePrefix = "";
        // Wallpaper copies are renamed to wallpaper plus the original extension, e.g. x.png
        // becomes wallpaper.png; other copies keep their asset name.
        if (wallpapering) {
          filePrefix = "wallpaper";
          if (filename == null || "".equals(filename)) {
            filename = filePrefix;
            fileExtension = ".jpg";
          } else {
            fileExtension = filename.substring(filename.lastIndexOf("."));
            filename = filePrefix;
          }
        } else {
          filePrefix = "image";
          if (filename == null || "".equals(filename)) {
            filename = filePrefix;
            fileExtension = ".jpg";
          }
        }

        // Get device Pictures directory
        File appPicturesDirectory;
        // From FROYO on the public Pictures directory comes from the platform API; older versions
        // build the same location by hand under external storage. Both use a fixed subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          appPicturesDirectory = new File(
              Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES), File.separator + "Modifiyeli Subaru Fikirleri");
        } else {
          appPicturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifiyeli Subaru Fikirleri");
        }

        // mkdirs also creates any missing parent directories.
        if (!appPicturesDirectory.exists()) {
          appPicturesDirectory.mkdirs();
        }

        // Create a unique output file
        String directoryPath = appPicturesDirectory.getAbsolutePath();
        if (directoryPath != null) {
          directoryPath = uniqueFileUri(directoryPath, filename, fileExtension);
        }
        if (directoryPath != null) {
          outputUri = Uri.parse(directoryPath);
          if (outputUri != null) {
            // Construct the output file from the generated URI
            outputFile = new File(outputUri.getPath());
          }
        }

        // Copy asset to file system
        if (outputFile != null) {
          try {
            // openFd throws an IOException for an asset stored compressed in the APK, which is
            // handled below like any other copy failure.
            AssetFileDescriptor inputAssetDescriptor = getResources().getAssets().openFd(
                photoAssetUri);
            copyStream(inputAssetDescriptor, outputFile);

            // Send a notification to the Android system so the copied photo in the Pictures
            // directory will show up
            Intent photoGalleryInvalidation = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
            // The scan broadcast makes the media scanner index the new file so it appears in
            // gallery apps.
            sendBroadcast(photoGalleryInvalidation);

          } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so it is never registered or offered.
            outputFile.delete();
          }
        }
      }
    }
    return outputUri;
  }


  /**
   * Get the asset path of a photo
   */
  private String getPhotoPath(int item) {
    String photoPath = "";
    String[] photoIndexNames = this.getResources().getStringArray(
        R.array.Gallery75269_photo_files);
    // item must be a valid index into Gallery75269_photo_files; it is the same grid position the
    // adapter shows.
    String photoFileName = photoIndexNames[item];
    // An empty entry means the photo has no file, and the empty path tells callers to skip it.
    if (!"".equals(photoFileName)) {
      photoPath = "Gallery75269/gallery_540741_182190_75269" + "/"
          + photoFileName;
    }
    return photoPath;
  }


  /**
   * Builds a file URI in the given directory whose file does not exist yet.
   */
  private static String uniqueFileUri(String directoryPath, String fileName, String fileExtension) {
    boolean uniqueFilename = false;
    String outPath = "";
    int counter = 0;
    // The first attempt has no counter, so names run name.jpg, then name1.jpg, name2.jpg and so on
    // until one is free.
    String attemptFilename = fileName + fileExtension;
    File file = new File(directoryPath, attemptFilename);
    while (!uniqueFilename) {
      if (!file.exists()) {
        // We've found a good filename
        uniqueFilename = true;

        outPath = "file://" + directoryPath + File.separator + attemptFilename;
      } else {
        // Generate another filename attempt to avoid collision
        ++counter;
        attemptFilename = fileName + counter + fileExtension;
        file = new File(directoryPath, attemptFilename);
      }
    }
    return outPath;
  }


  /* photo loading tools
     ================================================================================ */

  /**
   * Copies the contents of the source to the destination file.
   * Destination path should exist.
   */
  private static void copyStream(AssetFileDescriptor source, File destination)
      throws IOException {
    InputStream inputStream = null;
    BufferedOutputStream outputStream = null;
    try {
      // Copies in 8 KB chunks, writing only the bytes each read returned, so the last short chunk
      // is not padded.
      byte[] buff = new byte[8192];
      inputStream = new BufferedInputStream(source.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(destination));
      int numChars = 0;
      while ((numChars = inputStream.read(buff)) != -1) {
        outputStream.write(buff, 0, numChars);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Rethrown after logging so copyPhotoToPictures can delete the partial file.
      throw e;
    } finally {
      try {
        // Closing the BufferedOutputStream flushes its remaining buffered bytes to the file.
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException err) {
        err.printStackTrace();
        throw err;
      }
    }
  }

  /**
   * Receives the wallpaper-changed broadcast registered in onCreate; the chooser path never sets
   * wallpaperPending, so it never triggers this toast.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Gallery75269.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
            .show();
        // Cleared after the toast so each direct attempt reports success at most once.
        Gallery75269.this.wallpaperPending = false;
      }
    }

  }
}
