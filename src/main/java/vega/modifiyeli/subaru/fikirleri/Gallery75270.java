package vega.modifiyeli.subaru.fikirleri;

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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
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

public class Gallery75270 extends AndromoActivity {

    private static AndromoActivity.ActivityPolicy parentChecker = new AndromoActivity.ActivityPolicy();
    /**
     * Current screen density.
     */
    int screenDensity = -1;
    private int lastSelectedPosition = -1;

    ThumbnailAdapter adapter;

    /**
     * The RecyclerView.
     */
    protected RecyclerView recyclerView;

    /**
     * The LayoutManager used by the RecyclerView.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * This is evaluated once, when the activity instance is created.
     */
    private boolean allowWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private boolean allowShare = true;
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

    /**
     * Both stay 0 until setThumbSize runs in onCreate.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    private int layoutType = LAYOUT_TYPE_GRID;

    /**
     * Public adapter for the Thumbnail RecyclerView.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {

        public ThumbnailAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        /**
         * Context instance for the activity.
         */
        private Context context;

        /**
         * Cache of images that have already been loaded
         */
        private ImageCache imageCache = null;

        /**
         * Inflater for the layout.
         */
        private final LayoutInflater inflater;

        /**
         * photoNames is read from the index array, but the context menu passes this same adapter
         * position to getPhotoAssetPath, which indexes Gallery75270_photo_files. Both arrays must
         * list the same photos in the same order and have the same length.
         */
        int photoIndexArrayId = R.array.Gallery75270_photo_index_files;
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(photoIndexArrayId);

        /**
         * Getter method for the item count.
         *
         * @return The number of the items in the adapter. Applies to the RecyclerView.
         */
        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        /**
         * Binder method for the Adapter for the RecyclerView. Moves the data from the result set to the View specified.
         *
         * @param viewHolder View to bind data to
         * @param position   Position of the View in the Adapter
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ThumbnailViewHolder vh = (ThumbnailViewHolder) viewHolder;

            // A holder whose layout lacks the thumbnail view is left unbound.
            if (vh == null || vh.thumbnail == null) {
                return;
            }

            String fileName = "Gallery75270/gallery_540741_182190_75270" + "/" + photoNames[position];
            ImageLoadTask loadTask = new ImageLoadTask(vh.thumbnail, fileName);
            // The tag records which file this view is waiting for. When the cache already holds
            // the drawable, the image is shown at once and the tag is cleared; otherwise the tag
            // stays and the image is left to loadTask.
            vh.thumbnail.setTag(fileName);

            BitmapDrawable cachedDrawable = imageCache.loadDrawable(fileName, loadTask);
            if (cachedDrawable != null) {
                vh.thumbnail.setImageDrawable(cachedDrawable);
                vh.thumbnail.setTag(null);
            }
        }

        /**
         * Creates a ViewHolder for the binder method.
         *
         * @param viewGroup Parent view to the holder's view
         * @param i         View type of the new view
         * @return A ViewHolder for to be used by the Adapter for binding.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            ThumbnailViewHolder vh = new ThumbnailViewHolder(view);
            return vh;
        }

        /**
         * ViewHolder for the RecyclerView Adapter.
         */
        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Thumbnail view of the holder.
             */
            ImageView thumbnail = null;

            /**
             * Creates a holder and initializes the holder view.
             *
             * @param itemView View to hold.
             */
            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when some action is available, so a
                // long press never opens a menu with just a header.
                if (allowWallpaper || allowShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is made square at thumbSize so each grid column is exactly
                    // filled.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            /**
             * OnClick listener for the item.
             *
             * @param view View that has been clicked.
             */
            @Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                Intent intent = null;
                try {
                    // If the content activity class cannot be loaded, the click does nothing.
                    intent = new Intent(Gallery75270.this, Class.forName("vega.modifiyeli.subaru.fikirleri.Gallery75270_Content"));
                    // If the content activity is already in the task, the activities above it are
                    // finished instead of a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The position is passed as is, including -1 when the item has no current
                    // adapter position.
                    intent.putExtra("index_position", position);

                    Navigator.startActivity(Gallery75270.this, intent);
                } catch (ClassNotFoundException cfx) {
                    // Should not reach here
                }
            }

            /**
             * View.OnCreateContextMenuListener method to create a context menu for the ViewHolder's View.
             *
             * @param contextMenu ContextMenu to create
             * @param view        View of the context menu to create
             * @param menuInfo    Extra information about the item
             */
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (allowWallpaper) {
                    // The group id selects the action (1 wallpaper, 3 share) and the item id
                    // carries the adapter position. onContextItemSelected decodes both, so these
                    // numbers must match the cases there.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (allowShare) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Choose a proper thumbnail size and grid layout consideration.
     */
    private void setThumbSize() {
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Worked example: a 1000x1800 display gives thumbSize = min(333, 600) = 333 and spanCount
        // = 1000 / 333 = 3. Since 3 < 3.003, spanCount rises to 4, and thumbSize becomes 1000 / 4
        // = 250. On 1080x1920, 3 equals 3.0, so the result is 3 columns of 360.
        thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        spanCount = display.getWidth() / thumbSize;
        // This rounds spanCount up to the ceiling of width / thumbSize, so the recomputed
        // thumbSize is never larger than the first guess and the columns fill the width.
        if (spanCount < ((double) display.getWidth()) / thumbSize) {
            spanCount += 1;
        }
        thumbSize = display.getWidth() / spanCount;
    }

    /**
     * Final ids for RecyclerView layout manager types
     */
    private static final int LAYOUT_TYPE_LINEAR = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    /**
     * Public onCreate method.
     *
     * @param savedInstanceState Saved state information
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperChangedIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This receiver is registered once per onCreate and unregistered in onDestroy; the two
        // calls must stay paired.
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedIntentFilter);

        // screenDensity starts at -1 and is looked up only once.
        if (screenDensity == -1) {
            screenDensity = DisplayHelper.getScreenDensity(this);
        }

        setToolbarTitle(R.string.Gallery75270_activity_title);

        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            // This must run before the adapter is set, because each ThumbnailViewHolder reads
            // thumbSize once in its constructor. A holder built earlier would get 0x0 layout
            // params.
            setThumbSize();

            // This tells RecyclerView that item changes never change its own size.
            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at GRID; an unknown value falls back to a linear list.
            switch (layoutType) {
                case LAYOUT_TYPE_LINEAR: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LAYOUT_TYPE_GRID: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this);
            // Spacing is only added between grid cells.
            if (layoutType == LAYOUT_TYPE_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * onResume method.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This activity is not a detail screen.
     *
     * @return false
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Parent checker method.
     *
     * @return Whether the parent activity can be reached.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    /**
     * Parent class names.
     *
     * @return Class names of the parent activities.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Activity title getter.
     *
     * @return Activity title.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery75270_activity_title);
    }

    /**
     * Activity type getter.
     *
     * @return Activity type.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Private class representing a receiver for WALLPAPER_CHANGED broadcasts and displaying a message accordingly.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Overriding onReceive method for the BroadcastReceiver.
         *
         * @param context Context of the application
         * @param intent  Incoming intent
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only for a change this activity started. Wallpaper changes from
            // other apps arrive here too and are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Default onCreateOptionsMenu method.
     *
     * @param menu Menu to be created.
     * @return The result of the super method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hook for handling clicks on menu items.
     *
     * @param item Item that has been clicked.
     * @return The result of the super method.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // context menu
    /**
     * Request code for the permission requests.
     */
    int permissionRequestCode;

    /**
     * Item id for delayed operation during permission dialog.
     */
    private int pendingItemId;

    /**
     * Copies the photo into the public pictures folder and returns the URI of the copy.
     *
     * @param position    Position of the photo in the all photos array.
     * @param asWallpaper Whether the copy is named as a wallpaper.
     * @return URI of the copied file.
     */
    private Uri saveImageToPictures(final int position, boolean asWallpaper) {
        File outputFile = null;
        Uri actualUri = null;

        String fileName = getPhotoAssetPath(position);

        if ("" != fileName) {
            Uri assetUri = Uri.parse(fileName);
            if (null != assetUri) {
                String fileNameWithExtension = assetUri.getLastPathSegment();
                String ext = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));

                String baseName = fileNameWithExtension;
                // A wallpaper copy is always named from "wallpaper" plus the asset's extension.
                // Other copies keep the asset's own name as the base.
                if (asWallpaper) {
                    if ((null != fileNameWithExtension) && (! "".equals(fileNameWithExtension))) {
                        ext = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if ((null == fileNameWithExtension) || ("".equals(fileNameWithExtension))) {
                        baseName = "image";
                        ext = ".jpg";
                    }
                }

                File path = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    // Both branches end in the same app folder under the public Pictures
                    // directory.
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifiyeli Subaru Fikirleri");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifiyeli Subaru Fikirleri");
                }
                if (! path.exists()) {
                    path.mkdirs();
                }
                String outDir = path.getAbsolutePath();

                if (null != outDir) {
                    outDir = buildUniqueFileUri(outDir, baseName, ext);
                }

                if (null != outDir) {
                    actualUri = Uri.parse(outDir);
                    if (null != actualUri) {
                        outputFile = new File(actualUri.getPath());
                    }
                }

                if (null != outputFile) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; a
                        // compressed asset throws FileNotFoundException. That exception is caught
                        // here, and actualUri is still returned, so callers must check that the
                        // file exists before using it.
                        copyAssetToFile(getResources().getAssets().openFd(fileName), outputFile);
                        // Media Scanner Scans the file:
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, actualUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so it is never registered or offered.
                        outputFile.delete();
                    }
                }
            }
        }

        return actualUri;
    }

    /**
     * Returns the asset path of an image file.
     * @param position Position of the photo in the all photos array.
     * @return Asset path as a string
     */
    private String getPhotoAssetPath(final int position) {
        String fileName = "";

        Resources r = getResources();
        String[] photoNames = r.getStringArray(R.array.Gallery75270_photo_files);

        // position must be a valid index into Gallery75270_photo_files, or this throws
        // ArrayIndexOutOfBoundsException.
        String photoName = photoNames[position];

        if (!"".equals(photoName)) {
            fileName = "Gallery75270" + "/" + "gallery_540741_182190_75270" + "/" + photoName;
        }
        return fileName;
    }

    /**
     * Returns an URI for a non-existing file. Finds a suitable file name in the specified directory.
     * @param path Path of the desired file.
     * @param fileName Name of the file, without the extension.
     * @param ext Extension of the desired file
     * @return URI for the file with the given properties.
     */
    private static String buildUniqueFileUri(final String path, String fileName, final String ext) {
        int num = 0;
        String uri;

        uri = fileName + ext;
        File desiredFile = new File(path, uri);

        while (desiredFile.exists()) {
            num += 1;
            uri = fileName + String.valueOf(num) + ext;

            desiredFile = new File(path, uri);
        }
        uri = "file://" + path + File.separator + uri;

        return uri;
    }

    private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // The asset is copied in 8 KB chunks until read returns -1. Both streams are closed in
            // finally, and any close failure is rethrown.
            byte[] buffer = new byte[8 * 1024];
            int read;

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Sets the photo as wallpaper.
     *
     * @param position Position of the photo in the all photos array.
     */
    private void setAsWallpaper(final int position) {
        Uri resultUri = null;

        if (allowWallpaper) {
            // Only before API 9, and when the chooser is not preferred, is the asset streamed
            // straight into WallpaperManager. Every other case saves a copy and offers it through
            // an ACTION_ATTACH_DATA chooser.
            if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isChooserPreferred())) {
                //
                // use the asset provider
                //
                String fileName = getPhotoAssetPath(position);
                if ("" != fileName) {
                    try {
                        // The flag is set before setStream so the WALLPAPER_CHANGED broadcast this
                        // triggers shows the success toast. It is reset on failure so a later
                        // change made elsewhere shows no toast.
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(fileName);
                        try {
                            WallpaperManager.getInstance(this).setStream(ins);
                        } finally {
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                //
                // use the saved image
                //
                if (allowWallpaper)
                {
                    String fileName = getPhotoAssetPath(position);
                    if ("" != fileName) {
                        // allowWallpaper is always true here because of the enclosing checks, so
                        // the copy is saved under the wallpaper name.
                        Uri savedUri = this.saveImageToPictures(position, allowWallpaper);
                        File file = new File(savedUri.getPath());

                        Cursor c = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ", new String[]{file.getAbsolutePath()}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(Media._ID));
                            resultUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, file.getAbsolutePath());

                            resultUri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) {
                            c.close();
                        }

                        if (resultUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(resultUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");

                            // The read and write grants are needed because the receiving app must
                            // be able to open the media store URI.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser and the app the user picks run in their
                            // own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException anfe) {
                                // This runs when no installed app handles the ATTACH_DATA chooser.
                                // The wallpaper is then set through WallpaperHelper's fallback or,
                                // failing that, directly from the asset.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.runFallback(this);
                                } else {
                                    //
                                    // use the asset provider
                                    //
                                    try {
                                        if ("" != fileName) {
                                            try {
                                                wallpaperPending = true;
                                                InputStream ins = getResources().getAssets().open(fileName);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(ins);
                                                } finally {
                                                    ins.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {}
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
    }

    /**
     * Continues the pending wallpaper operation once storage permission is granted.
     *
     * @param requestCode  Request code of the permission request
     * @param permissions  Requested permissions
     * @param grantResults Results of the request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults means the request was interrupted, and it is treated like
                // a denial, so nothing happens.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Shares the photo with the given position in the array.
     *
     * @param position Position of the desired photo.
     */
    private void sharePhoto(final int position) {
        Intent sharePhotoIntent = null;

        if (allowShare) {
            sharePhotoIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed to image/jpeg whatever the asset's extension is.
            sharePhotoIntent.setType("image/jpeg");

            // No copy is written when sharing, so unlike the wallpaper path no storage permission
            // is asked for. The receiver gets a content URI built from the asset path.
            String fileName = getPhotoAssetPath(position);
            if ("" != fileName) {

                Uri uri = Uri.parse("content://vega.modifiyeli.subaru.fikirleri.provider.FileAssetProvider/" + fileName);
                sharePhotoIntent.putExtra(Intent.EXTRA_STREAM, uri);

                sharePhotoIntent = Intent.createChooser(sharePhotoIntent, getString(R.string.share_using));
            } else {
                sharePhotoIntent = null;
            }
        }

        if (sharePhotoIntent != null) {
            startActivity(sharePhotoIntent);
        }
    }

    /**
     * Calls the respective method for the given menu item based on it category.
     *
     * @param item MenuItem that has been selected by the user
     * @return true, if an action occured, or the super's result.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        boolean ret = true;

        // getAdapterPosition() returns -1 when the item has no current position. Such a menu item
        // is passed to the superclass instead of being used as an array index.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (allowWallpaper) {
                    // pendingItemId keeps the position across the asynchronous permission request.
                    // The request code 2 must match the case in onRequestPermissionsResult, as
                    // must the literal 2 used in the direct request below.
                    permissionRequestCode = 2;
                    pendingItemId = position;

                    // Saving to the public Pictures folder needs write permission. When it is
                    // already granted, the wallpaper is set at once.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, it is shown first. Only the positive button
                        // goes on to request the permission; any other choice drops the operation.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String infoString = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery75270.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.c.a(Gallery75270.this)
                                    .b(infoString)
                                    .a(listener)
                                    .b(listener)
                                    .a()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            }
            // Group 2 is consumed without any action and returns true.
            case 2: {
                break;
            }
            case 3: {
                if (allowShare) {
                    sharePhoto(position);
                }
                break;
            }
            default: {
                ret = super.onContextItemSelected(item);
                break;
            }
        }

        return ret;
    }

    /**
     * Called when the activity is about to finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Called when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stub onStart method.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stub onStop method.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
