package com.GarneTro.AudiWallpaper.AudiCar;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds even spacing between the items of a RecyclerView: every item gets half the spacing on each
 * side.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  /** Half the spacing, in pixels. */
  private final int halfSpacing;

  /**
   * @param context
   *          Context whose display density turns the spacing into pixels.
   * @param spacingDp
   *          Spacing between items, in dp.
   */
  public SpacingItemDecoration(Context context, float spacingDp) {
    halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
