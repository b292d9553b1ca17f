package com.GarneTro.AudiWallpaper.AudiCar;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * Helps with live wallpapers.
 */
public final class LiveWallpaperHelper {
  private LiveWallpaperHelper() {
  }

  /** Returns whether the device has live wallpapers (API 7 and up). */
  static boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
  }

  /**
   * Returns false: this app ships no live wallpaper to hand the photo to, so setAsImage falls back
   * to WallpaperManager.
   */
  static boolean isAvailable() {
    return false;
  }

  /** Opens the system's live wallpaper chooser. */
  static void start(Activity activity) {
    activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
  }
}
