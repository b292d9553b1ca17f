package com.GarneTro.AudiWallpaper.AudiCar;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's activities. Subclasses supply their layout, title and descriptions through
 * the hooks below.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  /** Returns whether a helper is active for this activity. */
  protected abstract boolean isHelperActive();

  /** Returns the title shown in the action bar. */
  protected abstract String getActivityTitle();

  /** Returns the class names of the app's activities. */
  public abstract String[] getActivityClasses();

  /** Returns a description of the kind of activity. */
  protected abstract String getActivityType();

  /** Returns whether this is the app's home activity. */
  protected abstract boolean isHomeActivity();

  /** Sets the content view of the activity. */
  protected abstract void setContentLayout();

  /**
   * Sets the content layout and the title of the activity.
   */
  protected void setupActivity() {
    setContentLayout();
    setTitle(getActivityTitle());
  }

  /**
   * Reloads the ads of the activity. The base shows no ads; subclasses that show ads extend this.
   */
  public void reloadAds() {
  }

  /**
   * Tells which helpers are active for an activity.
   */
  public static class ActivityHelper {
    /**
     * Returns whether the named helper is active. "none" names no helper, so it is never active.
     */
    boolean check(AndromoActivity activity, String helperName) {
      return !"none".equals(helperName);
    }
  }
}
