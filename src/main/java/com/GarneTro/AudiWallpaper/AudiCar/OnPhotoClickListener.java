package com.GarneTro.AudiWallpaper.AudiCar;

/**
 * Listener that is notified when a photo of the photo index is clicked.
 */
public interface OnPhotoClickListener {
  /**
   * Called when the photo at the given position is clicked.
   *
   * @param position
   *          Position of the clicked photo in the photo index.
   */
  void onPhotoClick(int position);
}
