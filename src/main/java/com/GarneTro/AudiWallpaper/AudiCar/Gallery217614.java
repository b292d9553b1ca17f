package com.GarneTro.AudiWallpaper.AudiCar;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity class of the photo index.
 */
public class Gallery217614 extends AndromoActivity implements OnPhotoClickListener {
  /** Resolved theme ID (-1 = not yet resolved). */
  int theme = -1;

  /**
   * The RecyclerView used to display photo thumbnails.
   */
  protected RecyclerView recyclerView;

  /**
   * The RecyclerView.LayoutManager that determines how photos are arranged.
   */
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * The adapter that holds the photos of the index.
   */
  PhotoIndexAdapter adapter;

  /** Selected position in the list. */
  private int selectedPosition = -1;

  /** Indicates whether a wallpaper change started by this activity is pending. */
  private boolean wallpaperPending = false;

  /** Broadcast receiver for wallpaper changes. */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /** Shared helper instance of AndromoActivity. */
  private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

  // List display configuration variables

  /** Width of the grid columns when thumbnails are displayed. */
  private int columnWidth = 0;

  /** Number of columns/rows in the grid when thumbnails are displayed. */
  private int spanCount = 0;

  /** Layout type. Default: 1 (grid layout) */
  private int layoutType = 1;

  /** Request code sent to request permissions. */
  int pendingRequestCode;

  /** Item ID of the action to perform once permission has been granted. */
  private int pendingItemId;

  /** Setting which determines whether sharing options are displayed. */
  private static boolean shareEnabled = true;


  /** Setting which determines whether wallpaper options are displayed. */
  private static boolean wallpaperEnabled = !EnvironmentCheck.isRestricted();

  /**
   * Receiver for receiving the "wallpaper changed" message.
   */
  final class WallpaperReceiver extends BroadcastReceiver {

    @Override
     /**
      * Receives the "wallpaper changed" message and shows a toast in response.
      */
    public final void onReceive(Context context, Intent intent) {
      // Only wallpaper changes flagged by setDirectAsWallpaper produce a toast. Changes from other
      // apps, or from the chooser path, never set the flag.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

        // Clearing the flag limits the toast to one per request.
        wallpaperPending = false;
      }
    }
  }

  /**
   * Implements the RecyclerView Adapter used to populate the RecyclerView with photo thumbnails.
   */
  public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
    /** The ImageLoader instance used to load the thumbnails. */
    private ImageLoader imageLoader = null;

    /** The Android Layout Inflater used to inflate views given a custom layout XML file. */
    private final LayoutInflater inflater;

    /** The Android Resources object used to load resources from the APK file. */
    Resources resources;

    /**
     * Resource identifier of the contained string array with the photo index
     * assets.
     */
    int filesArray = R.array.Gallery217614_photo_index_files;

    /** Array of file path Strings read from the files array resource. */
    String[] files;

    /** The size of the image thumbnails in this grid. */
    private int thumbSize;

    /**
     * Click listener that is registered with the view holder of every photo in
     * the grid.
     */
    private OnPhotoClickListener clickListener;

    /**
     * Creates a new instance of the PhotoIndexAdapter.
     *
     * @param context
     *          The context of the application - usually the current activity.
     * @param thumbSize
     *          Desired size of the photo thumbnails.
     * @param clickListener
     *          Listener to notify when one of the photos is clicked.
     */
    public PhotoIndexAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      // The file list is read once, so the item count stays fixed for the adapter's lifetime.
      files = resources.getStringArray(filesArray);
      this.thumbSize = thumbSize;
      this.clickListener = clickListener;
    }

    /**
     * Returns the number of elements held by this adapter.
     */
    @Override
    public final int getItemCount() {
      return files.length;
    }

    @Override
    /**
     * Creates a new ViewHolder.
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new View.
     * @return A ViewHolder that holds a view of the given view type.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(v, thumbSize, clickListener);
    }

    @Override
    /**
     * Called by the RecyclerView to display the data at the specified position. This method should
     * update the contents of the ViewHolder's itemView to reflect the item at the given position.
     * @param holder The ViewHolder to update.
     * @param position The position of the item within the adapter's data set.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
      if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
        // The adapter takes file names from photo_index_files, while photoPath reads photo_files
        // at the same position. Both arrays must list the photos in the same order, or the
        // wallpaper and share actions will act on a different photo than the one tapped.
        final String assetPath = "Gallery217614/gallery_0/" + files[position];
        ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
        // The tag records which asset this recycled view currently expects. It is set before
        // load() is called, so a view rebound to another position carries the newer path.
        photoViewHolder.thumbnail.setTag(assetPath);
        BitmapDrawable image = imageLoader.load(assetPath, task);
        if (image != null) {
          photoViewHolder.thumbnail.setImageDrawable(image);
          // the image is already available, so clear the tag
          photoViewHolder.thumbnail.setTag(null);
        }
      }
    }

    /**
     * ViewHolder for the RecyclerView. Each ViewHolder displays one of the photo thumbnails.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      /** ImageView that is used to display the thumbnail image. */
      ImageView thumbnail = null;

      /**
       * The click listener that is notified whenever one of the photos are clicked.
       */
      private OnPhotoClickListener listener;

      /**
       * Creates a new instance of the PhotoViewHolder.
       *
       * @param view
       *          The view that holds all user interface elements shown in the
       *          RecyclerView.
       * @param thumbSize
       *          The size in pixels of the image thumbnails.
       * @param clickListener
       *          The click listener that is notified whenever one of the photos are clicked.
       */
      public PhotoViewHolder(View view, int thumbSize, OnPhotoClickListener clickListener) {
        super(view);
        this.listener = clickListener;
        view.setOnClickListener(this);
        // The context menu listener is only attached when at least one option is enabled, so a
        // menu with only a header never appears.
        if ( wallpaperEnabled || shareEnabled ) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Thumbnails are square, with each side equal to the computed column width.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }

      @Override
      /**
       * Called when the thumbnail is clicked.
       */
      public final void onClick(View v) {
        if (listener != null) {
          int position = getAdapterPosition();
          listener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
          ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position is used as the menu item ID. onContextItemSelected turns
        // NO_POSITION (-1) away to the superclass.
        int position = getAdapterPosition();
          menu.setHeaderTitle(R.string.photo_context_menu_title);
          if ( wallpaperEnabled ) {
            // Group IDs 1 (wallpaper) and 3 (share) must match the cases in onContextItemSelected.
            menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
          }
          if ( shareEnabled ) {
            menu.add(3, position, 0, R.string.photo_context_menu_share);
          }
      }
    }
  }

  @Override
  protected final boolean isHelperActive() {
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
    return "Photo Index";
  }

  @Override
  protected final boolean isHomeActivity() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Display display;
    // register a receiver for wallpaper changes
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or
    // unregistering throws or the receiver leaks.
    registerReceiver(wallpaperReceiver, filter);

    // resolve the theme once
    if (theme == -1) {
      theme = ThemeResolver.resolve(this);
    }

    setupActivity();

    WindowManager wm;

    // The recycler and ad views come from the layout set in setContentLayout. When the recycler is
    // absent, the grid setup is skipped but ads still load.
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      display = wm.getDefaultDisplay();

      // Column width starts at a third of the shorter screen side. For a 1080x1920 screen that is
      // min(360, 640) = 360, giving 3 columns of 360 px. For 1920x1080 it is min(640, 360) = 360,
      // and 1920 / 360 = 5.33 rounds up to 6 columns.
      this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.spanCount = display.getWidth() / columnWidth;
      // Rounds the column count up when the width does not divide evenly, so the grid has no
      // leftover strip at the right edge.
      if (spanCount < ((double)display.getWidth()) / this.columnWidth) {
        spanCount = spanCount + 1;
      }
      // Recomputes the width from the rounded-up count so that spanCount * columnWidth never
      // exceeds the screen width. In the landscape case this gives 1920 / 6 = 320 px.
      this.columnWidth = display.getWidth() / spanCount;

      // use this setting to improve performance if you know that changes
      // in content do not change the layout size of the RecyclerView
      recyclerView.setHasFixedSize(true);

      // choose the layout manager by layout type
      switch (layoutType) {
      case 0 /* Linear list */:
        layoutManager = new LinearLayoutManager(this);
        break;
      case 1 /* Grid */:
        layoutManager = new GridLayoutManager(this, spanCount);
        break;
      default:
        layoutManager = new LinearLayoutManager(this);
        break;
      }
      recyclerView.setLayoutManager(layoutManager);

      // specify an adapter
      adapter = new PhotoIndexAdapter(this, columnWidth, this);
      // add spacing to the grid
      if (layoutType == 1) {
        // The 4.0 spacing is added only in grid mode.
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);

    }

   AdLoader.load(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_index_main);
  }


  @Override
  public final void reloadAds() {
    super.reloadAds();
    AdLoader.load(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  /**
   * Called when a photo thumbnail is clicked. Starts the content activity
   * which shows the clicked photo.
   */
  public final void onPhotoClick(int position) {
    try {
      // If the content activity class cannot be loaded, the click does nothing.
      Class<?> clazz = Class.forName("com.GarneTro.AudiWallpaper.AudiCar.Gallery217614_Content");
      Intent intent = new Intent(this, clazz);
      // If the content activity is already in the task, the activities above it are cleared and
      // that instance receives the new position.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // add photo index position as extra data to the intent
      intent.putExtra("index_position", position);

      IntentLauncher.launch(this, intent);
    } catch (ClassNotFoundException cnfe ) {
      // no activity for this position
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    Intent intent = null;
    // The item ID carries the adapter position, not a fixed menu ID.
    int position = item.getItemId();
    if (position == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1: {
        // Wallpaper context menu item
        if (!wallpaperEnabled) {
          break;
        }

        // The request code and position are stored in fields because the permission result arrives
        // later in onRequestPermissionsResult, which reads pendingItemId.
        pendingRequestCode = 2;
        pendingItemId = position;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          // When a rationale is due, the permission is only requested after the user accepts the
          // explanation dialog.
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String message = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  ActivityCompat.requestPermissions(Gallery217614.this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                }
              }
            };

            new AlertDialog.Builder(this)
              .setMessage(message)
              .setPositiveButton(android.R.string.ok, listener)
              .setNegativeButton(android.R.string.cancel, listener)
              .create()
              .show();
          } else {
            ActivityCompat.requestPermissions(this,
              new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode );
          }
        } else {
          setAsWallpaper(pendingItemId);
        }
        break;
      }
      // Group 2 is consumed with no action and still reports the selection as handled.
      case 2: {
        break;
      }
      case 3: {
        if (shareEnabled) {
          intent = shareIntent(position);
          if (intent != null) {
            startActivity(intent);
          }
        }
        break;
      }
      default: {
        return super.onContextItemSelected(item);
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before reading index 0.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper( pendingItemId );
        }
        break;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * Returns the path to an asset file that contains the photo at the given
   * position in the photo index.
   *
   * @param position
   *          Position of the photo to return in the photo index.
   * @return Path to an asset file that contains the requested photo, or an
   *         empty string if there is none.
   */
  private String photoPath(int position) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery217614_photo_files);
    if (photoFiles[position] != "") {
      return "Gallery217614/gallery_0/" + photoFiles[position];
    }

    return "";
  }

  /**
   * Set as wallpaper on Froyo device use WallpaperManager directly.
   *
   * @param position
   *          Position of the image in the photo index.
   */
  private void setAsWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    }

    // Below API 9 without live wallpaper support, the asset is streamed straight to
    // WallpaperManager. Otherwise the photo is offered to other apps through a chooser.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !LiveWallpaperHelper.isSupported()) {
      setDirectAsWallpaper(position);
    } else {
      setAsImage(position);
    }

  }

  /**
   * Set an image as wallpaper. If the device does not provide an implementation to do so, fall back
   * to the live wallpaper helper or to setting it directly.
   *
   * @param position
   *          Position of the image in the photo index.
   */
  private void setAsImage(int position) {
    if (!wallpaperEnabled) {
      return;
    }

    String photo = photoPath(position);
    // An empty path means there is no photo at this position, so nothing is exported.
    if (photo == "") {
      return;
    }

    Uri wallpaperUri = null;

    // The asset is copied to external storage first, because the receiving app gets a MediaStore
    // URI and not the asset path.
    Uri photoUri = exportPhoto(position, wallpaperEnabled);
    if (photoUri == null) {
      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      return;
    }
    File wallpaperFile = new File(photoUri.getPath());
    wallpaperUri = getMediaUri(this, wallpaperFile);
    // When no media URI can be obtained, nothing happens and no message is shown.
    if (wallpaperUri != null) {

      Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
      wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
      wallpaperIntent.putExtra("mimeType", "image/*");
      // The grant flags let the app picked in the chooser open the media URI.
      wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      try {
        startActivity(chooserIntent);
        return;
      } catch (ActivityNotFoundException e) {
        // Fallback order when no app accepts ACTION_ATTACH_DATA: the live wallpaper helper first,
        // then WallpaperManager directly.
        if (LiveWallpaperHelper.isAvailable()) {
          LiveWallpaperHelper.start(this);
          return;
        } else {
          try {
            if (photo != "") {
              setDirectAsWallpaper(position);
            }
          } catch (NullPointerException e1) {
          }
        }
      }
    }
  }

  /**
   * Set an image as wallpaper directly using WallpaperManager. This method is used on Froyo
   * devices.
   *
   * @param position
   *          Position of the image in the photo index.
   */
  private void setDirectAsWallpaper(int position) {
    String photo;

    photo = photoPath(position);
    if (photo != "") {
      try {
        // The flag is raised before setStream because the ACTION_WALLPAPER_CHANGED broadcast may
        // arrive as soon as the stream is applied.
        wallpaperPending = true;
        InputStream wallpaperStream = getResources().getAssets().open(photo);
        WallpaperManager manager = WallpaperManager.getInstance(this);
        try {
          manager.setStream(wallpaperStream);
        } finally {
          wallpaperStream.close();
        }
      } catch (IOException e) {
        // Lowering the flag on failure keeps a later, unrelated wallpaper change from showing the
        // success toast.
        wallpaperPending = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Returns a media URI for a file, adding the file to the MediaStore if it is not there yet.
   *
   * @param context
   *          The context.
   * @param wallpaperFile
   *          The file to get the media URI for.
   * @return A media URI for the file or null.
   */
  private static Uri getMediaUri(Context context, File wallpaperFile) {
    Uri mediaUri = null;
    String path = wallpaperFile.getAbsolutePath();
    ContentResolver cr = context.getContentResolver();
    String[] projection = { MediaStore.Images.ImageColumns._ID };
    // An existing MediaStore row for this exact path is reused. A new row is inserted only when
    // there is none and the file exists; otherwise the result is null.
    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
        MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path }, null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      mediaUri = Uri.withAppendedPath(uri, String.valueOf(id));
    } else if (wallpaperFile.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.ImageColumns.DATA, path);
      mediaUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (cursor != null) {
      cursor.close();
    }
    return mediaUri;
  }

  /**
   * Exports the photo at the given position in the photo index and saves it to
   * the external pictures directory.
   *
   * @param position
   *          Position of the photo to export.
   * @param exportWallpaper
   *          True when the photo is exported to be set as a wallpaper. The
   *          standard wallpaper naming scheme will then be applied.
   * @return The file URI of the exported image or null if the photo could
   *         not be exported.
   */
  private Uri exportPhoto(int position, boolean exportWallpaper) {
    String photo;

    photo = photoPath(position);

    // dump photo to external storage
    Uri photoUri = null;
    if (photo != "") {
      photoUri = Uri.parse(photo);
    } else {
      return null;
    }

    File photoFile = null;
    String photoFileName = photoUri.getLastPathSegment();
    // The extension keeps its leading dot, for example ".jpg".
    String photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
    // The only caller passes wallpaperEnabled, which is true at that point, so exports are named
    // "wallpaper" plus the original extension. For example, "car.jpg" is exported as
    // "wallpaper.jpg".
    if (exportWallpaper) {
      // wallpapers are exported under the name "wallpaper"
      if (photoFileName != null && !"".equals(photoFileName)) {
        photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
        photoFileName = "wallpaper";
      } else {
        photoFileName = "wallpaper";
        photoFileExtension = ".jpg";
      }
    } else {
      if (photoFileName != null && !"".equals(photoFileName)) {
      } else {
        photoFileName = "image";
        photoFileExtension = ".jpg";
      }
    }

    File wallpaperDir;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      // Copies go to a "Audi Wallpaper" folder under the public Pictures directory. Before API 8
      // the same path is built by hand from the storage root.
      wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Audi Wallpaper");
    } else {
      wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Audi Wallpaper");
    }
    // mkdirs creates missing parent folders as well.
    if (!wallpaperDir.exists()) {
      wallpaperDir.mkdirs();
    }

    String finalWallpaperLocation = wallpaperDir.getAbsolutePath();

    if (finalWallpaperLocation != null) {
      // Existing files are never overwritten: "wallpaper.jpg" becomes "wallpaper1.jpg", then
      // "wallpaper2.jpg", and so on.
      finalWallpaperLocation = uniqueFileName(finalWallpaperLocation, photoFileName, photoFileExtension);
    }
    Uri finalWallpaperUri = null;
    if (finalWallpaperLocation != null) {
      finalWallpaperUri = Uri.parse(finalWallpaperLocation);
    }
    if (finalWallpaperUri != null) {
      photoFile = new File(finalWallpaperUri.getPath());
    }
    if (photoFile != null) {
      try {
        copyStream(getResources().getAssets().openFd(photo), photoFile);
        // The media scanner broadcast asks for the new copy to be indexed so it shows up in
        // galleries.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalWallpaperUri);
        sendBroadcast(intent);
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    }
    return finalWallpaperUri;
  }

  /**
   * Create a unique file name within a directory.
   *
   * @param folder
   *          The folder where we expect the file (minus the suffix which we will add).
   * @param desiredFileName
   *          Desired name for the photo (without the extension).
   * @param desiredFileNameSuffix
   *          Desired extension (for example .jpg).
   * @return String containing a unique file URI.
   */
  private static String uniqueFileName(String folder, String desiredFileName,
      String desiredFileNameSuffix) {

    String fileName = desiredFileName + desiredFileNameSuffix;
    File wallpaperFile = new File(folder, fileName);
    int counter = 0;
    while (wallpaperFile.exists()) {
      counter++;
      fileName = desiredFileName + counter + desiredFileNameSuffix;
      wallpaperFile = new File(folder, fileName);
    }
    return "file://" + folder + File.separator + fileName;
  }

  /**
   * Copies data from an asset file descriptor stream to a file output stream.
   *
   * @param assetFile
   *          The asset file descriptor input stream.
   * @param wallpaperFile
   *          The output file.
   * @throws IOException
   */
  private static void copyStream(AssetFileDescriptor assetFile, File wallpaperFile)
      throws IOException {

    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buffer = new byte[8192];

      in = new BufferedInputStream(assetFile.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(wallpaperFile));

      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      // The exception is rethrown after logging so that exportPhoto skips the media scan.
      throw ex;
    } finally {
      // Both streams are closed whether or not the copy succeeded.
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Set up photo share intent.
   *
   * @param position
   *          Position of the image in the photo index.
   */
  private Intent shareIntent(int position) {
    Intent intent = null;
    if (!shareEnabled) {
      return intent;
    }

    intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/jpeg");

    String photo = photoPath(position);
    if (photo != "") {
      // Sharing goes through the app's FileAssetProvider with the asset path appended, so no copy
      // to external storage is needed.
      intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.GarneTro.AudiWallpaper.AudiCar.provider.FileAssetProvider/" + photo));
      // Wrapping the intent in a chooser lets the user pick the target app each time.
      intent = Intent.createChooser(intent, getString(R.string.share_using));
    } else {
      intent = null;
    }
    return intent;
  }
}
