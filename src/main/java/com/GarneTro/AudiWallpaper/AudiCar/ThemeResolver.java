package com.GarneTro.AudiWallpaper.AudiCar;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Resolves the theme that an activity runs with.
 */
public final class ThemeResolver {
  private ThemeResolver() {
  }

  /**
   * Returns the theme resource of the activity's manifest entry (or of its application), or 0 when
   * the activity is not found.
   */
  static int resolve(Activity activity) {
    try {
      return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
