/*
 * Shows one full-size photo. onCreate reads the position that the photo index sent and builds the
 * asset path from the photo file list, then asks the shared ImageLoader for that path. A cached
 * image is shown at once. Otherwise the loader starts an ImageLoadTask, and the view's tag, which
 * holds the path, lets that task confirm the view still wants this path when it finishes.
 */
package com.GarneTro.AudiWallpaper.AudiCar;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Activity class that shows one photo of the photo index.
 */
public class Gallery217614_Content extends AndromoActivity {
  /** Shared helper instance of AndromoActivity. */
  private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

  @Override
  protected final boolean isHelperActive() {
    // "none" names no helper, so this always returns false.
    return helper.check(this, "none");
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery217614_activity_title);
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType() {
    return "Photo Content";
  }

  @Override
  protected final boolean isHomeActivity() {
    return false;
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_content_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setupActivity sets the content layout, so it must run before findViewById looks up the photo
    // view.
    setupActivity();

    // The photo index passes the position of the clicked photo as "index_position".
    int position = getIntent().getIntExtra("index_position", 0);
    // A missing extra gives position 0, the first photo; a position past the end of the file array
    // throws ArrayIndexOutOfBoundsException.
    String assetPath = "Gallery217614/gallery_0/"
        + getResources().getStringArray(R.array.Gallery217614_photo_files)[position];
    ImageView photo = findViewById(R.id.photo);
    // The tag is set before load so that ImageLoadTask.onPostExecute finds a matching tag and
    // fills the view.
    photo.setTag(assetPath);
    BitmapDrawable image = ImageLoader.getInstance(this).load(assetPath, new ImageLoadTask(photo, assetPath));
    if (image != null) {
      photo.setImageDrawable(image);
      // Clearing the tag after a cache hit means no pending task still matches this view.
      photo.setTag(null);
    }
  }
}
