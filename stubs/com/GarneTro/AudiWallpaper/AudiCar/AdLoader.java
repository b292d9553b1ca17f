// Stand-in for the ad network: it fills the ad area with one plain "Ad" placeholder and loads no ads.
package com.GarneTro.AudiWallpaper.AudiCar;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {
  private AdLoader() {
  }

  /**
   * Replaces the content of the ad layout with one placeholder; does nothing for a null layout.
   */
  static void load(Activity activity, LinearLayout adLayout) {
    if (adLayout == null) {
      return;
    }
    adLayout.removeAllViews();
    TextView placeholder = new TextView(activity);
    placeholder.setText("Ad");
    adLayout.addView(placeholder);
  }
}
