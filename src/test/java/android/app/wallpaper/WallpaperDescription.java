// The host's gap, not the app's: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
// which SDK 35 lacks, so WallpaperManager.getInstance fails with NoClassDefFoundError without it.
package android.app.wallpaper;

public class WallpaperDescription {}
