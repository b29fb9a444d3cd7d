/*
 * Grid screen that lists the gallery's photo assets as thumbnails; a tap opens the content
 * activity at that index, and a long press offers set-as-wallpaper and share. Sharing hands a
 * chooser a content URI served by FileAssetProvider. Setting a wallpaper first needs write-storage
 * permission. It then copies the asset into a Pictures subfolder, registers it in MediaStore and
 * offers an attach-data chooser, falling back to a wallpaper picker or a direct WallpaperManager
 * write. The chosen position and request code are kept in fields so onRequestPermissionsResult can
 * resume, and a wallpaper-change receiver shows a success toast only while wallpaperChanging is
 * set.
 */
package com.mivorio.dev660614.app755829;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery131500 extends MivorioActivity {

    /**
     * Static, so every instance shares it; showStartupDialog asks it with the key "none".
     */
    private static MivorioActivity.DialogHelper dialogHelper = new MivorioActivity.DialogHelper();

    /**
     * Resolved through ActivityHelper in onCreate unless it is already set.
     */
    int activityIndex = -1;

    private int pendingIndex = -1;
    /**
     * Read once per instance from ShareIntentHelper; it controls both the wallpaper context-menu
     * entry and whether setWallpaperOrShare does anything.
     */
    private boolean wallpaperEnabled = !ShareIntentHelper.isWallpaperDisabled();
    private boolean shareEnabled = true;

    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver or on failure,
     * so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperChanging = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed in onCreate from the display size; PhotoViewHolder reads thumbnailSize to
     * size each square thumbnail.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * 1 selects a spaced grid; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;

    @Override
    protected final boolean isDashboard() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        // The base class uses this list to place this screen among the app's activities.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery131500_activity_title);
    }

    @Override
    protected final boolean showStartupDialog() {
        return dialogHelper.showDialog(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        // onCreateContextMenu stores the adapter position as the item id, so here the id is a
        // photo index. -1, which getAdapterPosition returns when the holder has no position, is
        // passed to the superclass.
        int clickIndex = item.getItemId();
        if (clickIndex == -1) {
            handled = super.onContextItemSelected(item);
        } else {
            // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share, while group 2 is
            // accepted and ignored.
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperEnabled) {
                        // The request code and position are stored before any prompt, so
                        // onRequestPermissionsResult can continue with the same photo after the
                        // user answers.
                        storagePermissionRequest = 2;
                        selectedPosition = clickIndex;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // handle the case where permission has not been granted
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                                // When a rationale is due, a dialog explains why first, and only
                                // its OK button sends the request; Cancel ends the action.
                                String msg = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery131500.this,
                                                        new String[]{permission.WRITE_EXTERNAL_STORAGE},
                                                        storagePermissionRequest);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(msg)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper step runs immediately.
                            setWallpaperOrShare(clickIndex);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3: // share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        Intent intent1 = new Intent(Intent.ACTION_SEND);
                        intent1.setType("image/jpeg");
                        String assetPath = getAssetPath(clickIndex);
                        if (assetPath != "") {
                            // The authority names FileAssetProvider, which drops the leading slash
                            // and opens the rest, for example
                            // Gallery131500/gallery_755829_660614_131500/x.jpg, as an asset.
                            Uri uri = Uri.parse("content://com.mivorio.dev660614.app755829.provider.FileAssetProvider/" + assetPath);
                            intent1.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent = Intent.createChooser(intent1, getString(R.string.share_using));
                        }
                        if (shareIntent!=null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (activityIndex == -1) {
            activityIndex = ActivityHelper.getActivityIndex(this);
        }

        setupActionBar();

        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if (recyclerView != null) {
            // The starting side is a third of the smaller display dimension; the column count is
            // the width divided by it, rounded up, and the side is then shrunk to fill the width
            // exactly. Example: 1080x1920 gives 360, 3 columns, side 360; 1000x1920 gives 333,
            // 1000/333 = 3 but 3.003 > 3 so 4 columns, side 250.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int cx = display.getWidth()/3;
            int cy = display.getHeight()/3;
            thumbnailSize = Math.min(cx, cy);

            columnCount = display.getWidth()/thumbnailSize;
            if (columnCount < (((double)display.getWidth())/thumbnailSize)) columnCount++;
            thumbnailSize = display.getWidth()/columnCount;
            //to enable optimization of recyclerview
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            //add margin between views
            if (layoutMode == 1) {
                // Spacing is only added in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad is loaded unconditionally, so photo_index_main must contain contentAdLayout.
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedPosition was stored in onContextItemSelected before the request, so
                    // the photo the user long-pressed is the one used.
                    setWallpaperOrShare(selectedPosition);
                }
                break;
            }
            default:
                // Other request codes are left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds the asset path by prefixing the gallery folder to the entry at this position in
     * Gallery131500_photo_files. Positions come from the adapter, which lists
     * Gallery131500_photo_index_files, so the two arrays must keep the same order and length.
     * Callers treat an empty result as nothing to do.
     */
    private String getAssetPath(int position) {
        String path = "";
        Resources res = getResources();
        String photoFiles[] = res.getStringArray(R.array.Gallery131500_photo_files);
        if (photoFiles[position]!=path) {
            path = "Gallery131500/gallery_755829_660614_131500/" + photoFiles[position];
        }
        return path;
    }

    // #================================================================================================================
    // Context menu
    // #================================================================================================================

    private Uri copyImageToPictures(int position, boolean wallpaper) {
        Uri path = null;
        File target = null;
        String modifiedName = null;
        String imagePath = getAssetPath(position);
        if (imagePath != "") {
            Uri assetUri = Uri.parse(imagePath);
            if (assetUri != null) {
                // The file name is the last segment of the asset path, for example photo.jpg,
                // which gives the extension ".jpg".
                String filename = assetUri.getLastPathSegment();
                String ext = filename.substring(filename.lastIndexOf("."));
                // For a wallpaper copy the base name is always "wallpaper" with the asset's
                // extension, so repeated sets produce wallpaper.jpg, then wallpaper1.jpg, and so
                // on.
                if (wallpaper) {
                    if (filename !=null && !"".equals(filename)) {
                        ext = filename.substring(filename.lastIndexOf("."));
                        modifiedName = "wallpaper";
                    } else {
                        modifiedName = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (filename !=null && !"".equals(filename)) {
                        modifiedName = filename;
                        ext = filename.substring(filename.lastIndexOf("."));
                    } else {
                        modifiedName = "image";
                        ext = ".jpg";
                    }
                }

                File f;
                // The public Pictures directory call needs API level 8; older devices build the
                // same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Lebron James");
                } else {
                    f = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lebron James");
                }
                // Creates the folder and any missing parents the first time.
                if (!f.exists()) {
                    f.mkdirs();
                }
                String cPath = f.getAbsolutePath();
                if (cPath != null) {
                    cPath = uniqueFileUri(cPath, modifiedName, ext);
                }
                if (cPath != null) {
                    path = Uri.parse(cPath);
                    if (path != null) {
                        target = new File(path.getPath());
                    }
                }
                try {
                    if (target != null) {
                        copyAssetToFile(getResources().getAssets().openFd(imagePath), target);
                        // Scanning the new file lets MediaStore index it, and setWallpaperOrShare
                        // queries MediaStore for it next.
                        Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, path);
                        sendBroadcast(scanner);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is not offered as the wallpaper.
                    target.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return path;
    }

    /**
     * Streams the descriptor's bytes in 8 KB chunks. Both streams are closed in finally, and an
     * IOException from the copy or the close is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afdFile, File toPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afdFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toPath));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Set together in onContextItemSelected before a permission request and read back in
     * onRequestPermissionsResult.
     */
    int storagePermissionRequest;
    private int selectedPosition;

    /**
     * Below API 9, unless WallpaperCompat prefers a chooser, writes the asset stream straight to
     * WallpaperManager. Otherwise it copies the asset to Pictures, finds or inserts its MediaStore
     * row, and offers an ACTION_ATTACH_DATA chooser for that content URI. Nothing happens when
     * wallpaper is disabled or the asset path is empty.
     */
    private void setWallpaperOrShare(int position) {
        if (wallpaperEnabled == true) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
                //for older APIs set the wallpaper directly
                String imagePath = getAssetPath(position);
                if (imagePath != "") {
                    try {
                        // The flag is set before the write so that the wallpaper-changed broadcast
                        // from setStream shows the success toast; a failure clears it and shows
                        // the failure toast instead.
                        wallpaperChanging = true;
                        // get input stream via open asset method
                        InputStream ims = getResources().getAssets().open(imagePath);

                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(ims);
                        } finally {
                            ims.close();
                        }
                    } catch (IOException e) {
                        wallpaperChanging = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        // wallpaperEnabled is true on this path, so the copy is always named like
                        // wallpaper.jpg.
                        Uri path = copyImageToPictures(position, wallpaperEnabled);
                        File fileImage = new File(path.getPath());
                        Uri picUri = null;
                        //try to insert the image into media store
                        String mediaPath = fileImage.getAbsolutePath();

                        // Map columns and values for the query
                        String[] projection = new String[] {MediaStore.Images.Media._ID,};
                        // Looks up an existing MediaStore row by absolute file path. The scan
                        // broadcast may not have finished yet, which is why an insert follows when
                        // no row is found.
                        String selection = new String(MediaStore.Images.Media.DATA + "=? ");
                        String[] selargs = { mediaPath };

                        Cursor mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selargs, null);

                        if( mediaCursor != null && mediaCursor.moveToFirst() ) {
                            int idIdx     =  mediaCursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int imageId = mediaCursor.getInt(idIdx);
                            // The content URI is built from the row id, for example id 42 gives
                            // the external images URI with /42 appended.
                            picUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId ));
                        } else if(fileImage.exists()) {
                            //save image to media store
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, mediaPath);
                            picUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (mediaCursor != null) mediaCursor.close();

                        if (picUri != null) {
                            //create a wallpaper chooser intent
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            // Receivers get the MediaStore URI with read and write grants, so they
                            // can open the image without holding storage permission.
                            intent.setDataAndType(picUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // chooser intent
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Needed when the chooser is started from a context that is not an
                            // activity; the chooser runs in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException exception) {
                                // If no app handles the chooser, this falls back to the system
                                // wallpaper picker when WallpaperCompat reports one, and otherwise
                                // to the same direct WallpaperManager write used on old APIs.
                                if (WallpaperCompat.canPickWallpaper()) {
                                    WallpaperCompat.pickWallpaper(this);
                                } else {
                                    try {
                                        String imagePath = assetPath;
                                        if (imagePath != "") {
                                            try {
                                                wallpaperChanging = true;
                                                // get input stream via open asset method
                                                InputStream ims = getResources().getAssets().open(imagePath);

                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(ims);
                                                } finally {
                                                    ims.close();
                                                }
                                            } catch (IOException e3) {
                                                wallpaperChanging = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One item per entry of Gallery131500_photo_index_files. Thumbnails come from BitmapLoader,
     * which either returns a drawable at once or delivers it later through the tag callback.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private BitmapLoader thumbnailLoader = null;
        private Context context;
        private final LayoutInflater inflater;
        int photoFilesRes = R.array.Gallery131500_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoFilesRes);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            thumbnailLoader = BitmapLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail!=null) {
                String assetPath = "Gallery131500/gallery_755829_660614_131500/"+photoFiles[position];
                ImageViewTagCallback callback = new ImageViewTagCallback(photoViewHolder.thumbnail, assetPath);
                // The tag records which path this view is waiting for; it is cleared when
                // loadBitmap returns the drawable directly.
                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable d = thumbnailLoader.loadBitmap(assetPath, callback);
                if (d != null) { // if it was loaded synchronously
                    photoViewHolder.thumbnail.setImageDrawable(d);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        /**
         * Handles tap and long press for one grid cell; the context-menu listener is only attached
         * when wallpaper or sharing is enabled.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of thumbnailSize from onCreate, so a row of
                    // columnCount cells fills the display width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                int position = getAdapterPosition();

                try {
                    // The content activity is looked up by name at runtime, and the tap does
                    // nothing if that class is missing. The intent carries the tapped index as
                    // "index_position", and CLEAR_TOP clears activities above an instance already
                    // in the back stack.
                    Class<?> aClass = Class.forName("com.mivorio.dev660614.app755829.Gallery131500_Content");
                    Intent intent = new Intent(Gallery131500.this, aClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    NavigationActions.start(Gallery131500.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the group id picks the action, matching how
                // onContextItemSelected decodes them.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // appends a counter to the base name until no file with that name exists in the directory
    private static String uniqueFileUri(String parentDirPath, String baseName, String extension) {
        String name = baseName+extension;
        File testFile = new File(parentDirPath, name);
        int num = 0;
        while(testFile.exists()) {
            num++;
            name = baseName + num + extension;
            testFile = new File(parentDirPath, name);
        }
        return "file://" + parentDirPath + File.separator + name;
    }

    /**
     * Receives wallpaper-changed broadcasts registered in onCreate; changes made while
     * wallpaperChanging is clear produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChanging) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChanging = false;
            }
        }
    }
}
