package com.GarneTro.AudiWallpaper.AudiCar;

import android.os.Environment;

/**
 * Checks what the device environment allows.
 */
public final class EnvironmentCheck {
  private EnvironmentCheck() {
  }

  /**
   * Returns true unless shared storage is mounted writable: the wallpaper options copy the photo
   * there first.
   */
  static boolean isRestricted() {
    return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
}
