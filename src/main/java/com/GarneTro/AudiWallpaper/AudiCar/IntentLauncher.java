package com.GarneTro.AudiWallpaper.AudiCar;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities.
 */
public final class IntentLauncher {
  private IntentLauncher() {
  }

  /**
   * Starts the activity that the intent names from the given activity.
   */
  static void launch(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
