/*
 * Runs every test once for each gallery, where a row gives the gallery id, its grid screen and its
 * photo screen. AsyncTask work is held in a list and runs only in runBackgroundTasks, so a test
 * decides when image loads finish and can see whether any were started. The tests go through the
 * screens as a user would: grid layout and thumbnails, the thumbnail cache, opening a photo, Up,
 * the long-press menu, saving a photo for the wallpaper with its permission steps and fallbacks,
 * and sharing through FileAssetProvider.
 */
package vega.modifiyeli.subaru.fikirleri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The four galleries are one screen written four times: each test runs on all four. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Each row is the id, which also names the asset folder in folder(), then the grid screen and
	 * the photo screen.
	 */
	@Parameters(name = "Gallery{0}")
	public static Collection<Object[]> galleries() {
		return Arrays.asList(new Object[][] {
			{ "75268", Gallery75268.class, Gallery75268_Content.class },
			{ "75269", Gallery75269.class, Gallery75269_Content.class },
			{ "75270", Gallery75270.class, Gallery75270_Content.class },
			{ "75273", Gallery75273.class, Gallery75273_Content.class } });
	}

	private final String id;
	private final Class<? extends Activity> galleryClass;
	private final Class<? extends Activity> contentClass;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Work that AsyncTasks hand to the executor, in the order it was queued.
	 */
	private final List<Runnable> backgroundTasks = new ArrayList<>();

	public GalleryTest(String id, Class<? extends Activity> galleryClass, Class<? extends Activity> contentClass) {
		this.id = id;
		this.galleryClass = galleryClass;
		this.contentClass = contentClass;
	}

	@Before
	public void holdBackgroundTasks() {
		// Each AsyncTask's background work is added to the list instead of running, so no image
		// load finishes until runBackgroundTasks drains it.
		ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
	}

	@Test
	public void opensWithTitleAndAGridOfItsThumbnailsLoadedFromAssets() throws IOException {
		Activity gallery = open();

		// The title number is the id's place in this list plus one; for example, 75270 is at index
		// 2, so the title is "Gallery 3".
		assertEquals("Gallery " + (Arrays.asList("75268", "75269", "75270", "75273").indexOf(id) + 1),
			gallery.getTitle().toString());
		assertNotNull(gallery.findViewById(R.id.contentAdLayout));
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			// 4dp between cells at mdpi: 2px on each side of every cell
			assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(i)));
			assertEquals(2, grid.getLayoutManager().getRightDecorationWidth(grid.getChildAt(i)));
			ImageView thumbnail = thumbnail(gallery, i);
			// A null tag shows the thumbnail no longer waits for a load.
			assertNull(thumbnail.getTag());
			// Cell i shows thumb_(i+1).jpg; for example, cell 0 shows thumb_1.jpg.
			assertTrue(bitmap(thumbnail).sameAs(asset("thumb_" + (i + 1) + ".jpg")));
		}
	}

	@Test
	public void aSecondVisitShowsCachedThumbnailsWithoutLoadingThemAgain() {
		Activity first = open();
		Activity second = Robolectric.buildActivity(galleryClass).setup().get();

		// The second screen queued no task, and ImageCache starts a load only on a miss, so every
		// thumbnail came from the cache.
		assertTrue(backgroundTasks.isEmpty());
		for (int i = 0; i < 3; i++) {
			// The same drawable object, not merely an equal one, shows the cached entry was
			// reused.
			assertSame(thumbnail(first, i).getDrawable(), thumbnail(second, i).getDrawable());
		}
	}

	@Test
	public void columnsAreAThirdOfTheShorterSideRoundedUpToFillTheWidth() {
		// The shorter side is 900dp, and a third of it is 300; 1000/300 is about 3.33, which
		// rounds up to 4 columns, so each cell is 1000/4 = 250 wide.
		RuntimeEnvironment.setQualifiers("w1000dp-h900dp-mdpi");
		Activity gallery = open();
		assertEquals(4, ((GridLayoutManager) ((RecyclerView) gallery.findViewById(R.id.recycler)).getLayoutManager()).getSpanCount());
		assertEquals(250, thumbnail(gallery, 0).getLayoutParams().width);

		// The shorter side is 1080dp, and 1080/360 is exactly 3 columns; a square cell is then 360
		// high.
		RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
		gallery = open();
		assertEquals(3, ((GridLayoutManager) ((RecyclerView) gallery.findViewById(R.id.recycler)).getLayoutManager()).getSpanCount());
		assertEquals(360, thumbnail(gallery, 0).getLayoutParams().height);
	}

	@Test
	public void aTapOpensThePhotoScreenShowingThatFullPhoto() throws IOException {
		Activity gallery = open();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(contentClass.getName(), started.getComponent().getClassName());
		// The default -2 differs from the photo screen's own -1, so a missing extra fails here
		// visibly.
		assertEquals(1, started.getIntExtra("index_position", -2));
		Activity photo = Robolectric.buildActivity(contentClass, started).setup().get();
		// The photo screen queued its load on a cache miss, and draining it lets onPostExecute
		// draw the photo.
		runBackgroundTasks();
		assertEquals(gallery.getTitle(), photo.getTitle());
		// Index 1 maps to photo_2.jpg in the photo array.
		assertTrue(bitmap(((PhotoContentActivity) photo).photoView).sameAs(asset("photo_2.jpg")));

		Intent detached = new Intent(gallery, contentClass).putExtra("index_position", -1);
		photo = Robolectric.buildActivity(contentClass, detached).setup().get();
		// Index -1 fails the range check, so no load starts and the view stays empty.
		assertNull(((PhotoContentActivity) photo).photoView.getDrawable());
	}

	@Test
	public void upLeadsFromPhotoScreenToGalleryAndFromGalleryHome() {
		Activity photo = Robolectric.buildActivity(contentClass,
			new Intent(app, contentClass).putExtra("index_position", 0)).setup().get();
		// The photo screen's parent list names only its gallery class.
		assertEquals(galleryClass.getName(), goUp(photo));

		// The gallery screen is expected to lead up to the home screen.
		assertEquals(MainActivity.class.getName(), goUp(open()));
	}

	@Test
	public void aLongPressOffersWallpaperAndShareForThePressedPosition() {
		ContextMenuBuilder menu = contextMenu(open(), 2);

		// The pressed cell is position 2, and assertItem expects that position as the item id.
		assertEquals("Photo", menu.getHeaderTitle().toString());
		assertEquals(2, menu.size());
		// Group 1 is the wallpaper action and group 3 is share; select relies on these groups.
		assertItem(menu.getItem(0), 1, "Set as wallpaper");
		assertItem(menu.getItem(1), 3, "Share");
	}

	@Test
	public void withoutWallpaperOnTheDeviceOnlyShareIsOffered() {
		// Either condition in DeviceCapabilities.isWallpaperDisabled must hide the wallpaper item;
		// this first case covers an unsupported wallpaper.
		shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
		ContextMenuBuilder menu = contextMenu(open(), 0);
		assertEquals(1, menu.size());
		assertEquals(3, menu.getItem(0).getGroupId());

		shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(true);
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		// Supported but not allowed must also leave only share.
		assertEquals(1, contextMenu(open(), 0).size());
	}

	@Test
	public void settingAWallpaperCopiesThePhotoToPicturesAndOffersItToOtherApps() throws IOException {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity gallery = open();

		// Position 1 with group 1 is the wallpaper action for photo_2.jpg.
		select(gallery, 1, 1);
		assertCopied("wallpaper.jpg", "photo_2.jpg");
		ShadowContentResolver mediaStore = shadowOf(app.getContentResolver());
		assertEquals(picture("wallpaper.jpg").getAbsolutePath(),
			mediaStore.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The chooser points at the row id that the media store insert returned.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());

		// A cursor that already returns a row makes the photo look known to the media store.
		RoboCursor known = new RoboCursor();
		known.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
		known.setResults(new Object[][] { { 7 } });
		mediaStore.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);
		select(gallery, 2, 1);
		// wallpaper.jpg already exists, so the second copy is expected under the next free name,
		// wallpaper1.jpg.
		assertCopied("wallpaper1.jpg", "photo_3.jpg");
		// Still one insert: the known row's id 7 is used instead of a new insert.
		assertEquals(1, mediaStore.getInsertStatements().size());
		attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
	}

	@Test
	public void storagePermissionIsAskedAndOnlyAGrantGoesOn() throws IOException {
		Activity gallery = open();
		select(gallery, 0, 1);
		// Request code 2 must match the one checked in onRequestPermissionsResult below.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
		shadowOf(gallery).getNextStartedActivity(); // the system's permission screen

		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		gallery.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		// A denial and an empty result, as when the request is cancelled, must both stop before
		// any copy or start.
		gallery.onRequestPermissionsResult(2, permissions, new int[0]);
		assertFalse(picture("wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Only this granted result goes on to copy photo_1.jpg, the photo at position 0, and open
		// the chooser.
		gallery.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertCopied("wallpaper.jpg", "photo_1.jpg");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void theRationaleDialogAsksAgainOnlyOnOk() {
		// Asking for a rationale makes the gallery show a dialog first, rather than requesting the
		// permission at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
			Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Activity gallery = open();

		select(gallery, 0, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs anything the click posted, so a request it might start would be recorded
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// A second attempt shows the dialog again; its positive button must send the same request
		// code 2.
		select(gallery, 0, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperPickerOpens() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With checkActivities on, an intent can start only if something resolves it. Only
		// ACTION_SET_WALLPAPER is given a resolver, so WallpaperHelper's fallback is expected.
		shadowOf(app).checkActivities(true);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "picker.Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		Activity gallery = open();

		select(gallery, 0, 1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void withNoAppAtAllTheWallpaperIsSetAndItsChangeToastsOnce() throws IOException {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Nothing resolves either intent here, so the photo is expected to go straight to
		// WallpaperManager.
		shadowOf(app).checkActivities(true);
		Activity gallery = open();

		select(gallery, 2, 1);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(asset("photo_3.jpg")));
		// No toast is expected before the system reports a change.
		assertEquals(0, ShadowToast.shownToastCount());

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Idling delivers both broadcasts; two changes must give only one toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsThePhotoThroughTheAssetProvider() throws IOException {
		Activity gallery = open();
		// Group 3 is share, and position 2 is photo_3.jpg.
		select(gallery, 2, 3);

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://vega.modifiyeli.subaru.fikirleri.provider.FileAssetProvider/" + folder() + "/photo_3.jpg",
			stream.toString());
		// The type comes from FileAssetProvider.getType, which guesses it from the .jpg name.
		assertEquals("image/jpeg", app.getContentResolver().getType(stream));
		try (InputStream in = app.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(assetBytes("photo_3.jpg"), in.readAllBytes());
		}
	}

	/**
	 * Builds the gallery and finishes every thumbnail load, so cells show their images.
	 */
	private Activity open() {
		Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
		runBackgroundTasks();
		return gallery;
	}

	/**
	 * Takes tasks in queue order. Each idle runs the task's onPostExecute, and the loop repeats
	 * while that posting queues more work.
	 */
	private void runBackgroundTasks() {
		while (!backgroundTasks.isEmpty()) {
			backgroundTasks.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * For example, id 75270 gives Gallery75270/gallery_540741_182190_75270, the folder the photo
	 * screens also use.
	 */
	private String folder() {
		return "Gallery" + id + "/gallery_540741_182190_" + id;
	}

	private byte[] assetBytes(String name) throws IOException {
		try (InputStream in = app.getAssets().open(folder() + "/" + name)) {
			return in.readAllBytes();
		}
	}

	private Bitmap asset(String name) throws IOException {
		try (InputStream in = app.getAssets().open(folder() + "/" + name)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * Expects the view to hold a BitmapDrawable; an empty view makes this throw.
	 */
	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Cell views are looked up by child index, which matches the adapter position while the grid
	 * is unscrolled.
	 */
	private static ImageView thumbnail(Activity gallery, int position) {
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		return grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	/** Shows Up in the bar, presses it, and answers the screen it started. */
	private static String goUp(Activity screen) {
		assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		// onOptionsItemSelected finishes the screen after starting its parent.
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Builds the menu a long press would, from the pressed cell's view.
	 */
	private static ContextMenuBuilder contextMenu(Activity gallery, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
		return menu;
	}

	/**
	 * Chooses the first item in the group; it fails if the menu does not offer that group.
	 */
	private static void select(Activity gallery, int position, int group) {
		ContextMenuBuilder menu = contextMenu(gallery, position);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				assertTrue(gallery.onContextItemSelected(menu.getItem(i)));
				return;
			}
		}
		throw new AssertionError("no item in group " + group);
	}

	private static void assertItem(MenuItem item, int group, String title) {
		assertEquals(group, item.getGroupId());
		// Item id 2 holds because the only caller presses position 2.
		assertEquals(2, item.getItemId());
		assertEquals(title, item.getTitle().toString());
	}

	/**
	 * Where a saved photo is expected: the app's folder under the public Pictures directory.
	 */
	private static File picture(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Modifiyeli Subaru Fikirleri/" + name);
	}

	private void assertCopied(String name, String photo) throws IOException {
		// A byte-for-byte match means the copy must be the asset unchanged, not re-encoded.
		assertArrayEquals(assetBytes(photo), Files.readAllBytes(picture(name).toPath()));
	}
}
