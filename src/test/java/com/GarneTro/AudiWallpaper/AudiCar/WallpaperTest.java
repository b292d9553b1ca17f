/*
 * Robolectric tests of "set as wallpaper" from the photo context menu. They cover the storage
 * permission request with request code 2 and the rationale dialog's two buttons. They check the
 * copy into a folder under the public Pictures directory, its hand-off as a MediaStore row through
 * an ATTACH_DATA chooser, and the error toast when the copy fails. They also check the
 * WallpaperManager fallback when no activity can take the chooser. Each test launches through
 * Gallery217614Test.launch and opens the menu with its longPress.
 */
package com.GarneTro.AudiWallpaper.AudiCar;

import static com.GarneTro.AudiWallpaper.AudiCar.Gallery217614Test.asset;
import static com.GarneTro.AudiWallpaper.AudiCar.Gallery217614Test.launch;
import static com.GarneTro.AudiWallpaper.AudiCar.Gallery217614Test.longPress;
import static com.GarneTro.AudiWallpaper.AudiCar.Gallery217614Test.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /** Chooses "set as wallpaper" from the context menu of the photo at the position. */
  private static void chooseWallpaper(Gallery217614 activity, int position) {
    shadowOf(longPress(activity, position)).clickOnItem(0);
    // Item 0 of the context menu is "set as wallpaper".
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Grants the permission that "set as wallpaper" asked for, as the user would. */
  private static void grant(Gallery217614 activity) {
    // Granting in the shadow first means any permission check made after the callback sees the
    // grant.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    // Robolectric does not answer the request itself, so the test calls the callback with the same
    // request code 2.
    activity.onRequestPermissionsResult(2, new String[] { WRITE },
        new int[] { PackageManager.PERMISSION_GRANTED });
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static File exported(String name) {
    // exported("") names the folder itself.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Audi Wallpaper/" + name);
  }

  @Test
  public void asksForStoragePermissionFirst() throws Exception {
    Gallery217614 activity = launch();
    chooseWallpaper(activity, 1);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] { WRITE }, request.requestedPermissions);
    // Nothing is written until the permission is granted.
    assertFalse(exported("wallpaper.jpg").exists());
  }

  @Test
  public void rationaleDialogRequestsOnOkOnly() throws Exception {
    Gallery217614 activity = launch();
    // With a rationale due, the activity shows an explanation dialog before it requests anything.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

    chooseWallpaper(activity, 1);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(activity).getLastRequestedPermission());

    chooseWallpaper(activity, 1);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void grantedCopiesThePhotoAndOffersItToOtherApps() throws Exception {
    Gallery217614 activity = launch();
    chooseWallpaper(activity, 3);
    grant(activity);
    byte[] photo = read(activity.getAssets().open(asset(activity, 3)));
    // The copy must match the asset byte for byte.
    assertArrayEquals(photo, read(new FileInputStream(exported("wallpaper.jpg"))));

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    Uri media = attach.getData();
    assertTrue(media.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

    // The permission is already granted, so this choice copies at once; wallpaper.jpg exists, so
    // the copy is named wallpaper1.jpg and no further file appears.
    chooseWallpaper(activity, 3);
    assertArrayEquals(photo, read(new FileInputStream(exported("wallpaper1.jpg"))));
    assertFalse(exported("wallpaper2.jpg").exists());
  }

  @Test
  public void reusesTheMediaRowOfTheCopyAndClosesItsCursor() throws Exception {
    Gallery217614 activity = launch();
    // Fake cursor with one row whose every column reads 7, standing in for the MediaStore row of
    // the copy.
    BaseCursor row = new BaseCursor() {
      boolean closed;
      @Override public boolean moveToFirst() { return true; }
      @Override public int getColumnIndex(String column) { return 0; }
      @Override public int getInt(int column) { return 7; }
      @Override public void close() { closed = true; }
      @Override public boolean isClosed() { return closed; }
    };
    shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    chooseWallpaper(activity, 2);
    grant(activity);
    Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The URI ends in the row's id 7, so the activity uses the row that the query found.
    assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());
    // The activity must close the cursor after reading it.
    assertTrue(row.isClosed());
  }

  @Test
  public void failedCopyShowsTheError() throws Exception {
    File folder = exported("");
    folder.getParentFile().mkdirs();
    // A plain file where the folder belongs stops the folder from being created, so the copy
    // fails.
    assertTrue(folder.createNewFile());
    Gallery217614 activity = launch();
    chooseWallpaper(activity, 1);
    grant(activity);
    assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withoutChooserAppSetsWallpaperAndToastsOnce() throws Exception {
    Gallery217614 activity = launch();
    chooseWallpaper(activity, 0);
    // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
    // resolves the intent, so the chooser cannot start and the activity sets the wallpaper through
    // WallpaperManager itself.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    grant(activity);

    WallpaperManager manager = WallpaperManager.getInstance(activity);
    // sameAs compares pixels, so the system wallpaper must equal the decoded asset.
    assertTrue(BitmapFactory.decodeStream(activity.getAssets().open(asset(activity, 0)))
        .sameAs(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)));

    // Robolectric sends no wallpaper-changed broadcast, so the test sends it to the activity's
    // receiver.
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // A second broadcast shows no second toast, so the receiver reacts only once.
    assertEquals(1, ShadowToast.shownToastCount());
  }
}
