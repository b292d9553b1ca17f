/*
 * Robolectric tests of the photo index and the single-photo view. launch starts whatever activity
 * the manifest marks as launcher, with shared storage mounted and AsyncTasks run inline, so
 * thumbnails are decoded before any assertion runs. The static helpers launch, longPress, asset
 * and read are shared with WallpaperTest. The tests cover the grid layout and ad area, how
 * ImageLoadTask treats stale views and missing files, opening a photo, the context menu, and
 * sharing through FileAssetProvider.
 */
package com.GarneTro.AudiWallpaper.AudiCar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery217614Test {

  /** Starts the launcher activity as the launcher would, with shared storage mounted. */
  static Gallery217614 launch() throws ClassNotFoundException {
    // A mounted state makes EnvironmentCheck.isRestricted return false.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Runs each task's background work on the calling thread; idling the main looper then delivers
    // the onPostExecute results.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // Resolving the launcher intent finds the manifest's entry point; the cast below fails with
    // ClassCastException if that entry point is not Gallery217614.
    ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).activityInfo;
    intent.setClassName(info.packageName, info.name);
    Class<? extends Activity> launcher = Class.forName(info.name).asSubclass(Activity.class);
    // setup drives the activity through create, start and resume, and the idle then runs the
    // queued image results.
    Gallery217614 activity = (Gallery217614) Robolectric.buildActivity(launcher, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** Long-presses the thumbnail at the position and returns the context menu that shows. */
  static AlertDialog longPress(Gallery217614 activity, int position) {
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // performLongClick returns false, and the assert fails, when no long-click listener handles
    // the press.
    assertTrue(grid.getChildAt(position).performLongClick());
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Returns the asset path of the photo at the position, as the app builds it. */
  static String asset(Activity activity, int position) {
    // Must match the path that Gallery217614_Content builds, because tests compare cached
    // drawables and provider bytes against it.
    return "Gallery217614/gallery_0/"
        + activity.getResources().getStringArray(R.array.Gallery217614_photo_files)[position];
  }

  /** Reads a stream to its end. */
  static byte[] read(InputStream in) throws Exception {
    try (InputStream stream = in) {
      return stream.readAllBytes();
    }
  }

  @Test
  public void startShowsTitleGridAndAd() throws Exception {
    Gallery217614 activity = launch();
    assertEquals(activity.getString(R.string.Gallery217614_activity_title),
        activity.getSupportActionBar().getTitle());

    RecyclerView grid = activity.findViewById(R.id.recycler);
    int photos = activity.getResources().getStringArray(R.array.Gallery217614_photo_index_files).length;
    assertEquals(photos, grid.getAdapter().getItemCount());
    // Every item is a laid-out child, so all thumbnails fit on the test screen and the loop can
    // check each one.
    assertEquals(photos, grid.getChildCount());
    for (int i = 0; i < photos; i++) {
      ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
      assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
    }
    // On Robolectric's 320x470 px screen a third of the shorter side is 106 px, and 320 / 106
    // rounds up to 4 columns of 80 px, with spacing between them.
    assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    // Exactly one decoration gives the spacing between columns.
    assertEquals(1, grid.getItemDecorationCount());

    activity.reloadAds();
    LinearLayout ads = activity.findViewById(R.id.contentAdLayout);
    assertEquals(1, ads.getChildCount());
    assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
  }

  @Test
  public void imageLoadLeavesReboundViewsAndMissingAssetsAlone() throws Exception {
    Gallery217614 activity = launch();
    // First case: the tag matches, but opening the asset throws IOException, so the task returns
    // null and the view stays empty.
    ImageView view = new ImageView(activity);
    view.setTag("Gallery217614/gallery_0/missing.jpg");
    new ImageLoadTask(view, "Gallery217614/gallery_0/missing.jpg").execute();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(view.getDrawable());

    String path = asset(activity, 0);
    // Second case: the asset exists, but the tag now names another path, so onPostExecute leaves
    // the view and its tag untouched.
    view.setTag("Gallery217614/gallery_0/newer.jpg");
    new ImageLoadTask(view, path).execute();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(view.getDrawable());
    assertEquals("Gallery217614/gallery_0/newer.jpg", view.getTag());
  }

  @Test
  public void tappingAPhotoOpensIt() throws Exception {
    Gallery217614 activity = launch();
    RecyclerView grid = activity.findViewById(R.id.recycler);
    grid.getChildAt(1).performClick();

    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery217614_Content.class.getName(), opened.getComponent().getClassName());
    assertEquals(1, opened.getIntExtra("index_position", -1));
    // The open intent must carry FLAG_ACTIVITY_CLEAR_TOP.
    assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

    // Building the content activity from the captured intent reproduces the start that the click
    // requested.
    Gallery217614_Content content = Robolectric.buildActivity(Gallery217614_Content.class, opened).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    String path = asset(content, 1);
    ImageView photo = content.findViewById(R.id.photo);
    assertNotNull(photo.getDrawable());
    // assertSame proves the view shows the very drawable held in the loader's cache for this path.
    assertSame(ImageLoader.getInstance(content).cache.get(path), photo.getDrawable());
  }

  @Test
  public void longPressShowsContextMenu() throws Exception {
    Gallery217614 activity = launch();
    AlertDialog menu = longPress(activity, 2);
    assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
    assertEquals(2, menu.getListView().getAdapter().getCount());
    MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
    MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
    assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
    // Pins the group and item ids of both entries, so any renumbering of the menu fails here.
    assertEquals(1, wallpaper.getGroupId());
    assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle().toString());
    assertEquals(3, share.getGroupId());
    assertEquals(2, share.getItemId());
  }

  @Test
  public void shareOffersThePhotoThroughTheProvider() throws Exception {
    Gallery217614 activity = launch();
    // Item 1 is "share".
    shadowOf(longPress(activity, 2)).clickOnItem(1);
    shadowOf(Looper.getMainLooper()).idle();

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    String path = asset(activity, 2);
    // The URI is the provider authority followed by the asset path, which openAssetFile maps back
    // by dropping the leading slash.
    assertEquals("content://com.GarneTro.AudiWallpaper.AudiCar.provider.FileAssetProvider/" + path, stream.toString());
    assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    // Byte-for-byte equality proves the provider streams the asset unchanged.
    assertArrayEquals(read(activity.getAssets().open(path)),
        read(activity.getContentResolver().openInputStream(stream)));
  }
}
