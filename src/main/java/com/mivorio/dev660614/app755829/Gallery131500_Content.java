/*
 * Shows the gallery's asset photos one per page in a ViewPager. The pager's adapter builds a
 * fragment for each name in a string array resource. Captions can be toggled, and a photo can be
 * shared or set as wallpaper from the options menu or the context menu. Before setting a
 * wallpaper, the code checks for storage permission. It then either streams the asset straight
 * into WallpaperManager, or exports it to public Pictures storage, resolves a MediaStore URI and
 * offers an ACTION_ATTACH_DATA chooser. captionsVisible is read by page callbacks, the caption
 * toggle, newly built fragments and saved state. wallpaperPending links a direct wallpaper write
 * to the receiver's success toast.
 */
package com.mivorio.dev660614.app755829;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen photo viewer for the gallery's asset images. It pages through them, toggles
 * captions, shares a photo and sets one as wallpaper, and it listens for page changes through
 * ViewPager.OnPageChangeListener.
 */
public class Gallery131500_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares it; within this file only
     * showStartupDialog uses it.
     */
    private static MivorioActivity.DialogHelper dialogHelper = new MivorioActivity.DialogHelper();

    /**
     * Created in onCreate; refreshFragment and the caption toggle both read it, so neither can run
     * before onCreate.
     */
    Gallery131500_Content.PhotoPagerAdapter pagerAdapter;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the index passed in the launching intent's
     * "index_position" extra.
     */
    private boolean restoreIndexEnabled = true;

    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu entries are not added
     * and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !ShareIntentHelper.isWallpaperDisabled();
    /**
     * Gates the share menu entries and both share-intent builders.
     */
    private boolean shareEnabled = true;
    /**
     * Caption state for a fresh start; when false, onCreateOptionsMenu also removes the caption
     * toggle item.
     */
    private boolean captionsDefault = false;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED between the registration in onCreate and the
     * unregistration in onDestroy.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager write and lowered when that write fails or when
     * the change broadcast arrives, so the chooser path never produces the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Used by the rationale dialog's request; it is set to 2, the code onRequestPermissionsResult
     * handles.
     */
    private int permissionRequestCode;

    PhotoViewPager pager;
    /**
     * One caption setting for all pages; overwritten from saved state in onCreate and
     * onRestoreInstanceState.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Created in onCreate and handed to every fragment the adapter builds.
     */
    private BitmapLoader bitmapLoader = null;

    private Uri exportPhoto(int photoIndex, boolean isWallpaper)
    {
        Uri fileUri = null;

        String photoFile = getPhotoPath(photoIndex);
        if(photoFile != "") {

            Uri assetUri = Uri.parse(photoFile);
            if(assetUri != null)
            {
                // For an asset path ending in "x.jpg", the last segment is "x.jpg" and the
                // extension taken from the last dot is ".jpg", dot included.
                String defaultName = assetUri.getLastPathSegment();
                String extension = defaultName.substring(defaultName.lastIndexOf("."));

                String baseName = "image";
                // Wallpaper copies are named "wallpaper" with the asset's extension; other exports
                // take the asset's last path segment as the base name.
                if(isWallpaper)
                {
                    baseName = "wallpaper";

                    if(defaultName != null && !"".equals(defaultName))
                    {
                        extension = defaultName.substring(defaultName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                    else
                    {
                        extension = ".jpg";
                    }
                }
                else if(defaultName != null && !"".equals(defaultName))
                {
                    baseName = defaultName;
                }
                else
                {
                    extension = ".jpg";
                }

                File path;
                // FROYO and later use the platform's public Pictures directory; earlier versions
                // build the same Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Lebron James");
                else
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lebron James");
                // Creates the folder and any missing parents so the copy below has a place to
                // write.
                if(!path.exists())
                {
                    path.mkdirs();
                }

                String fileName = path.getAbsolutePath();
                if(fileName != null) {
                    fileName = uniqueFileUrl(fileName, baseName, extension);
                }

                if(fileName != null) {
                    fileUri = Uri.parse(fileName);
                }
                if(fileUri != null) {
                    File file = new File(fileUri.getPath());
                    if (file != null) {
                        try {
                            // openFd only works for assets stored uncompressed in the APK. A
                            // compressed asset throws IOException, which is logged and reported
                            // here, and any partial file is removed.
                            copyAssetToFile(getResources().getAssets().openFd(photoFile), file);

                            // The scan makes the copy known to the media store; setAsWallpaper
                            // looks it up there by path and inserts a row itself if the scan has
                            // not recorded it yet.
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                            sendBroadcast(scanIntent);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return fileUri;
    }


    private static String uniqueFileUrl(String path, String name, String extension)
    {
        int counter = 0;

        String fileName = name + extension;
        File file = new File(path, fileName);
        while(file.exists())
        {
            counter += 1;

            fileName = name + counter + extension;
            file = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Pushes the caption setting to the fragment at index. instantiateItem returns that position's
     * fragment, creating it if needed, and also records it in the adapter's pages map. Indexes
     * outside the page range, such as index + 1 on the last page, are ignored, and mask is passed
     * to the fragment as given.
     */
    private void refreshFragment(int index, boolean captions, boolean mask)
    {
        if(index >= 0 && index < pagerAdapter.getCount())
        {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if(photoFragment != null)
                photoFragment.setCaptionsVisible(captions, mask);
        }
    }

    /**
     * Streams the asset into path in 8 KB chunks, writing only the byte count each read returned,
     * so the last short read adds no extra bytes. Input is closed before output in finally. An
     * IOException from the copy or from closing is logged and rethrown to exportPhoto.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File path) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            int size = 8192;
            byte[] buffer = new byte[size];

            inputStream = new BufferedInputStream(asset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(path));

            int count = inputStream.read(buffer);
            while (count != -1) {
                outputStream.write(buffer, 0, count);

                count = inputStream.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Wraps getShareIntent in a system chooser titled with share_using. Returns null when sharing
     * is off or the index has no asset path.
     */
    private Intent createShareIntent(int photoIndex) {
        Intent chooserIntent = null;

        if (this.shareEnabled) {
            Intent intent = getShareIntent(photoIndex);
            if (intent != null)
                chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
        }

        return chooserIntent;
    }

    /**
     * Builds an ACTION_SEND for a JPEG whose stream is a content URI on the app's asset provider,
     * with the asset path appended. Receiving apps read the photo through that provider. Returns
     * null when sharing is off or the path is empty.
     */
    private Intent getShareIntent(int photoIndex) {
        Intent shareIntent = null;

        if(shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            String photoPath = getPhotoPath(photoIndex);
            boolean isAsset = (photoPath != "");

            if (isAsset && shareEnabled)
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app755829.provider.FileAssetProvider/" + photoPath));
            else
                intent = null;

            shareIntent = intent;
        }

        return shareIntent;
    }

    /**
     * Maps a page index to its asset path by putting the gallery's asset folder in front of the
     * entry in the file-name array. An out-of-range index gives an empty string, which callers
     * treat as no photo.
     */
    private String getPhotoPath(int photoIndex) {
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(R.array.Gallery131500_photo_files);

        String photoPath = "";
        if(photoIndex >= 0 && photoIndex < fileNames.length && fileNames[photoIndex] != "") {
            photoPath = "Gallery131500/gallery_755829_660614_131500/" + fileNames[photoIndex];
        }

        return photoPath;
    }

    /**
     * Below GINGERBREAD, unless WallpaperCompat prefers a chooser, the asset is streamed straight
     * into WallpaperManager. Otherwise the photo is exported, given a MediaStore content URI and
     * offered through an ACTION_ATTACH_DATA chooser. If no activity handles the chooser,
     * WallpaperCompat.pickWallpaper is used when available; otherwise the direct write is tried.
     */
    private void setAsWallpaper(int position) {
        Uri imageUri = null;

        if (this.wallpaperEnabled) {
            if((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser())) {
                String photoPath = getPhotoPath(position);
                if (photoPath != ""){
                    try {
                        // Raised before the write so that the wallpaper-changed broadcast which
                        // follows shows the success toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(in);
                        } finally {
                            // The asset stream is closed even when setStream throws.
                            in.close();
                        }
                    }catch(IOException e){
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if(this.wallpaperEnabled) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // wallpaperEnabled is true on this branch, so the copy is named as a
                    // wallpaper.
                    Uri fileUri = exportPhoto(position, wallpaperEnabled);

                    File newFile = new File(fileUri.getPath());
                    String path = newFile.getAbsolutePath();

                    // Looks for an existing media-store row whose DATA column equals the copy's
                    // absolute path, such as one the scanner has already made.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { path }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id ));
                    } else if (newFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);

                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                        cursor.close();

                    if(imageUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(imageUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The activity chosen from the chooser gets temporary read and write
                        // access to the content URI.
                        wallpaperIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        }
                        catch(ActivityNotFoundException ex){
                            // No activity accepts ACTION_ATTACH_DATA, so the code falls back to
                            // the picker or to the direct write below.
                            if(WallpaperCompat.canPickWallpaper()){
                                WallpaperCompat.pickWallpaper(this);
                            }
                            else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(photoPath);
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(in);
                                            } finally {
                                                in.close();
                                            }
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int position)
    {
    }

    @Override
    public final void onPageScrolled(int index, float offset, int offsetPixels)
    {
        // During a swipe, both the page at index and the next page are on screen, so both get the
        // current caption setting; index + 1 past the end is ignored.
        refreshFragment(index, this.captionsVisible, false);
        refreshFragment(index + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        this.pager.currentPhotoView = null;

        refreshFragment(position, this.captionsVisible, false);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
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
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the base class's unpinned detail themes for their pinned counterparts; any other theme
     * is returned unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int baseTheme = super.getThemeStyle();
        int themeId = baseTheme;
        if(baseTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if(baseTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        
        return themeId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        int position = pager.getCurrentItem();
        if(position != -1) {
            // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
            // Group 2 is consumed with no action, and any other group goes to the base class.
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled)
                        checkPermissionAndSetWallpaper();
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent intent = createShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        // After recreation, the saved caption flag wins, and a missing key gives true; a fresh
        // start uses captionsDefault.
        captionsVisible = (savedInstanceState == null) ? captionsDefault : savedInstanceState.getBoolean("CaptionState", true);

        // Must exist before the adapter builds fragments, since each fragment receives it.
        this.bitmapLoader = BitmapLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperSetReceiver, filter);

        pagerAdapter = new Gallery131500_Content.PhotoPagerAdapter(getSupportFragmentManager());

        this.pager = (PhotoViewPager)findViewById(R.id.pager);
            // A 16 dp gap between pages, converted to pixels for the display density; at a density
            // of 2.0 this is 32 px.
            this.pager.setPageMargin((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.pager.setAdapter(pagerAdapter);

        this.pager.setOnPageChangeListener(this);

        if(this.restoreIndexEnabled) {
            Bundle param = getIntent().getExtras();
            int index = -1;
            if (param != null) {
                // The index stays at -1 when there are no extras or the key is absent, which
                // leaves the pager on its first page.
                index = param.getInt("index_position", -1);
            }

            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }

        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if(this.wallpaperEnabled) {
            // Group id 1 tells onContextItemSelected this is the wallpaper entry.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            // Group id 3 marks the share entry.
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null) {
            // The caption toggle is offered only when captions are shown by default.
            if(!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if(!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            // Share is added in code as an always-visible action with its own icon.
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(this.wallpaperSetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is refreshed with mask set. Every other page still reachable
                // through the pages map is updated without mask, and pages whose weak reference
                // was cleared are skipped. Pages built later read captionsVisible in getItem.
                this.captionsVisible = !this.captionsVisible;

                int index = this.pager.getCurrentItem();
                refreshFragment(index, this.captionsVisible, true);

                if(pagerAdapter.getCount() > 0) {
                    for (int position = 0; position < pagerAdapter.getCount(); position++) {
                        WeakReference<Fragment> wRef = this.pagerAdapter.pages.get(position);

                        PhotoViewerFragment fragment = null;
                        if(wRef != null)
                            fragment = (PhotoViewerFragment)wRef.get();

                        if (position != index && fragment != null) {
                            fragment.setCaptionsVisible(this.captionsVisible, false);
                        }
                    }
                }
                handled = true;
                break;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                handled = true;
                break;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 2 is the code both permission requests use; on a grant the current page is set as
        // wallpaper, and a denial does nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(this.pager.getCurrentItem());
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The default of true matches the one in onCreate.
        if(savedInstanceState != null)
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(outState != null) {
            // Read back under the same "CaptionState" key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", (this.captionsVisible));
        }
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
     * Setting a wallpaper may export a file to external storage, so WRITE_EXTERNAL_STORAGE is
     * checked first. If it is already granted, the wallpaper is set at once. If the system asks
     * for a rationale, a dialog explains and only its OK button sends the request; otherwise the
     * request is sent directly. Both requests return under code 2.
     */
    private void checkPermissionAndSetWallpaper ()
    {
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which)
                    {
                        switch (which) {
                            default:
                                return;
                            // Only the positive button leads to the permission request. Any other
                            // button closes the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                break;
                        }
                        ActivityCompat.requestPermissions(Gallery131500_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

                    }
                };

                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
                dialog.setMessage(message);
                dialog.setPositiveButton(android.R.string.ok, listener);
                dialog.setNegativeButton(android.R.string.cancel, listener).create().show();

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Serves one fragment per photo through FragmentStatePagerAdapter. It also tracks live
     * fragments by position in pages through weak references, so the caption toggle can reach them
     * without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pages = new HashMap();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Clearing the reference lets the caption loop skip this page; the map entry itself
            // remains until instantiateItem replaces it.
            WeakReference<Fragment> wRef = pages.get(Integer.valueOf(position));
            if (wRef != null) {
                wRef.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The page count is the length of the file-name array, read from resources on each
            // call.
            return Gallery131500_Content.this.getResources().getStringArray(R.array.Gallery131500_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            PhotoViewerFragment page = null;

            Resources resources = Gallery131500_Content.this.getResources();
            if (resources != null)
            {
                String[] fileNames = resources.getStringArray(R.array.Gallery131500_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery131500_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery131500_photo_captions);

                if(fileNames != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Gallery131500/gallery_755829_660614_131500/" + fileNames[position], photoTitles[position], photoCaptions[position], captionsVisible, bitmapLoader);
                }
            }

            return  page;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object page = super.instantiateItem(container, position);
            if (page != null)
            {
                PhotoViewerFragment frag = (PhotoViewerFragment)page;
                // Any older reference for this position is cleared before the new fragment
                // replaces it.
                WeakReference<Fragment> wRef = pages.get(position);
                if (wRef != null)
                {
                    wRef.clear();
                }
                pages.put(position, new WeakReference(frag));
            }
            return page;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a write made after wallpaperPending was raised produces the toast; lowering the
            // flag stops later changes from repeating it.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
