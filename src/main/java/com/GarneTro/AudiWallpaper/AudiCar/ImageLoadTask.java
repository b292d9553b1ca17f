package com.GarneTro.AudiWallpaper.AudiCar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image asset in the background, caches it in the ImageLoader and shows it in its view.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  /** The view that shows the image. */
  private final ImageView view;

  /** Path of the image asset. */
  private final String assetPath;

  public ImageLoadTask(ImageView view, String assetPath) {
    this.view = view;
    this.assetPath = assetPath;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    Context context = view.getContext();
    try (InputStream in = context.getAssets().open(assetPath)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) {
        return null;
      }
      BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
      ImageLoader.getInstance(context).cache.put(assetPath, image);
      return image;
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable image) {
    // A recycled view whose tag names another path has been rebound and keeps its newer image.
    if (image != null && assetPath.equals(view.getTag())) {
      view.setImageDrawable(image);
      view.setTag(null);
    }
  }
}
