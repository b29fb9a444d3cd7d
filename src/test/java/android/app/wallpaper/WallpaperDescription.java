// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
// in a method signature, and SDK 35 lacks it, so WallpaperManager could not be shadowed at all.
// This empty class lets the shadow load; its SDK 36 method never runs on SDK 35.
package android.app.wallpaper;

/**
 * The package and the name must match exactly what the shadow refers to.
 */
public final class WallpaperDescription {
}
