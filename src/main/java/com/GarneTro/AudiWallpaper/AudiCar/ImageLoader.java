package com.GarneTro.AudiWallpaper.AudiCar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Loads asset images in the background and keeps the decoded images in a memory cache.
 */
public final class ImageLoader {
  /** The app's one loader. */
  private static ImageLoader instance;

  /** Decoded images keyed by asset path, limited to an eighth of the heap (in KiB). */
  final LruCache<String, BitmapDrawable> cache =
      new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable image) {
          return image.getBitmap().getByteCount() / 1024;
        }
      };

  private ImageLoader() {
  }

  /**
   * Returns the app's image loader.
   */
  static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader();
    }
    return instance;
  }

  /**
   * Returns the cached image of the asset, or starts the task that loads it and returns null.
   *
   * @param assetPath
   *          Path of the image asset.
   * @param task
   *          Task that loads the asset into its view when it is not cached.
   */
  BitmapDrawable load(String assetPath, ImageLoadTask task) {
    BitmapDrawable image = cache.get(assetPath);
    if (image == null) {
      task.execute();
    }
    return image;
  }
}
