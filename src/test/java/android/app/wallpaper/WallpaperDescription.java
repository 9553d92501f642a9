/*
 * Host scaffolding, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this class,
 * which Android has only from SDK 36, so on SDK 35 WallpaperManager fails to load without it.
 * Nothing here uses it.
 */
package android.app.wallpaper;

/**
 * Needs no members; the class only has to exist for loading.
 */
public final class WallpaperDescription {
}
