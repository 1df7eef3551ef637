/*
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
 * which the SDK 35 runtime lacks, so WallpaperManager can't load under sdk=35 without it. The
 * shadow's methods that use it run only on SDK 36 and up; an empty class is all they need here.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
