/*
 * A swipeable full-screen viewer for a fixed list of images bundled as app assets, with caption
 * toggling, sharing and setting the current photo as wallpaper. The pager adapter builds one
 * viewer fragment per entry of the photo-file array and keeps weak references to live pages, so
 * the activity can push caption visibility into them on scroll, page selection and the captions
 * menu item. A wallpaper request first checks write-external-storage permission, then copies the
 * asset to a public Pictures subfolder, finds or inserts it in the media store and sends an
 * attach-data chooser; if no activity handles that, it falls back to a helper picker or streams
 * the asset straight to WallpaperManager. Caption state survives recreation under the
 * "CaptionState" key. A receiver, registered in onCreate and unregistered in onDestroy, shows a
 * toast on success only while a direct wallpaper set is pending.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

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
import android.content.res.AssetManager;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery195511_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; it is used only to apply
     * the named style.
     */
    private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int currentPosition = -1;
    /**
     * Never changed in this class, so onCreate always honours the start index passed in the
     * launching intent.
     */
    private boolean shouldRestorePosition = true;
    /**
     * Set to 2 before each request; the dialog path passes this value and
     * onRequestPermissionsResult only acts on case 2, so the two must stay in step.
     */
    private int permissionRequestCode;
    /**
     * Read once when the activity is constructed; both the menus and setAsWallpaper check it.
     */
    private boolean wallpaperEnabled = !ShareUtils.isWallpaperBlocked();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and reset after the first
     * change broadcast, so wallpaper changes made by other apps or through the chooser produce no
     * toast.
     */
    private boolean awaitingWallpaperResult = false;
    /**
     * Only a starting value; onCreate overwrites it from the saved bundle when one exists.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter is created and passed into every fragment that
     * getItem builds.
     */
    private AppState appState = null;

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The references are weak so pages the state adapter destroys can
         * still be collected. Entries are cleared but never removed, so get() on an old key may
         * return null and callers must check.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
        @Override
        public int getCount() {
            // Read from resources on every call, so the page count always equals the length of the
            // photo-file array.
            String[] photoFiles = getResources().getStringArray(R.array.Gallery195511_photo_files);
            return photoFiles.length;
        }

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null if resources are unavailable. The three arrays are indexed in parallel,
            // so the title and caption arrays need at least as many entries as the file array.
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Gallery195511_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Gallery195511_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Gallery195511_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // Same asset prefix that getPhotoPath builds; the two must agree, or sharing
                    // and wallpaper would point at different files than the pager shows.
                    String existingPath = "Gallery195511/gallery_710218_623844_195511/" + photoFiles[position];
                    // The current captionsShown is passed in, so a page built after a toggle
                    // starts in the right state without a separate update.
                    fragment = PhotoViewerFragment.newInstance(existingPath, photoTitles[position], photoCaptions[position], captionsShown, appState);
                }
            }
            return fragment;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already attached for this position or a new one
            // from getItem; the cast assumes every page is a PhotoViewerFragment.
            Object photoViewerFragment = super.instantiateItem(container, position);
            if (photoViewerFragment != null) {
                PhotoViewerFragment pvf = (PhotoViewerFragment)photoViewerFragment;
                // Clears any older reference for the slot before replacing it, so the map holds at
                // most one live fragment per position.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(pvf));
            }
            return photoViewerFragment;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only empties the reference; the key remains, which is why readers treat a null get()
            // as "no live page".
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null)
                fragmentRef.clear();
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The wallpaper-changed broadcast fires for any change, so the flag is what ties the
            // toast to a set this activity started itself.
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperResult = false;
            }
        }

        private WallpaperSetReceiver() {
        }
    }

    @Override protected final boolean isDetailActivity() { return true; }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() { return getString(R.string.Gallery195511_activity_title); }

    @Override protected final boolean applyActivityStyle() {
        // "none" is the name of the style this screen applies.
        return styleHelper.applyStyle(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        int resId = super.getThemeResId();
        // Swaps each of the two unpinned detail themes for its pinned counterpart; any other theme
        // id is returned unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        // Shows the content banner in the same layout that onCreate also fills.
        AdManager.showBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Uri copyAssetToPictures(int photoIndex, boolean copyToPicturesFolder) {
        Uri result = null;
        File imageFile;
        String path = getPhotoPath(photoIndex);
        if (!path.equals("")) {
            imageFile = null;
            // The relative asset path is parsed only to take its last segment, the bare file name.
            Uri imageUri = Uri.parse(path);
            if (imageUri != null) {
                String imageFileName = imageUri.getLastPathSegment();
                // lastIndexOf keeps the dot and only the final suffix, e.g. "a.b.jpg" gives
                // ".jpg".
                String extension = imageFileName.substring(imageFileName.lastIndexOf("."));
                if (copyToPicturesFolder) {
                    if ((imageFileName != null) && !("".equals(imageFileName))) {
                        extension = imageFileName.substring(imageFileName.lastIndexOf("."));
                        imageFileName = "wallpaper";
                    } else {
                        imageFileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((imageFileName == null) || ("".equals(imageFileName))) {
                        imageFileName = "image";
                        extension = ".jpg";
                    }
                }

                File picturesFolder;
                // Both branches point at the same subfolder of the shared pictures directory;
                // before API 8 the path is built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Build the storage path for devices running API level 8 and above
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Park Bo Young Wallpaper");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Park Bo Young Wallpaper");
                }

                // The mkdirs result is not checked; if the folder is still missing, opening the
                // output file throws an IOException that the catch below handles.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }
                String imagesFolderPath = picturesFolder.getAbsolutePath();
                if (imagesFolderPath != null) {
                    // Probes for a free name so earlier copies are never overwritten.
                    String imagePath = uniqueFilePath(imagesFolderPath, imageFileName, extension);
                    if (imagePath != null) {
                        result = Uri.parse(imagePath);
                        if (result != null) {
                            imageFile = new File(result.getPath());
                        }
                    }
                }
                if (imageFile != null) {
                    try {
                        Resources resources = getResources();
                        AssetManager assets = resources.getAssets();
                        // openFd throws an IOException for an asset that cannot be opened as a
                        // descriptor, which reaches the same cleanup path as a failed write.
                        AssetFileDescriptor afd = assets.openFd(path);
                        copyStream(afd, imageFile);
                        // Asks the media scanner to index the new file so galleries can see it;
                        // setAsWallpaper separately looks it up or inserts it by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    private static String uniqueFilePath(String folder, String fileName, String ext) {
        String suffixedFileName = fileName + ext;
        File file = new File(folder, suffixedFileName);
        int count = 0;
        while (file.exists()) {
            count++;
            suffixedFileName = fileName + count + ext;
            file = new File(folder, suffixedFileName);
        }
        return "file://" + folder + File.separator + suffixedFileName;
    }

    private void updateFragmentCaptions(int position, boolean captionsOn, boolean animated) {
        // Out-of-range positions are ignored, so onPageScrolled can pass position + 1 while on the
        // last page.
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            // instantiateItem returns the attached fragment if there is one, otherwise it builds
            // one; either way it records it in fragmentRefs.
            PhotoViewerFragment viewerFrag = (PhotoViewerFragment) pagerAdapter.instantiateItem(
                    viewPager, position);
            if (viewerFrag != null) {
                viewerFrag.setCaptionsVisible(captionsOn, animated);
            }
        }
    }

    /**
     * Copies in 8 KB chunks through buffered streams. Errors are logged and rethrown so the caller
     * can delete the partial file. The input is closed before the output; if a close throws, that
     * exception replaces any earlier one.
     */
    private static void copyStream(AssetFileDescriptor in, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(in.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte buf[] = new byte[8192];
            int bytesRead;
            while ((bytesRead = is.read(buf)) != -1) {
                os.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent;
        int currentPosition = this.viewPager.getCurrentItem();
        if (currentPosition == -1) {
            return super.onContextItemSelected(item);
        }
        // Items are told apart by group id because onCreateContextMenu adds them all with
        // Menu.NONE item ids. Group 1 sets the wallpaper and group 3 shares; group 2 is consumed
        // with no action.
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkPermissionThenSetWallpaper();
                }
                return true;
            case 2:
                break;
            case 3:
                // The assignment inside the condition runs only when sharing is enabled, and a
                // null intent (no asset path) is skipped.
                if (this.shareEnabled && (shareIntent = createShareIntent(currentPosition)) != null) {
                    this.startActivity(shareIntent);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Builds a send intent whose stream is a content URI on this app's asset provider authority
     * with the asset path appended, e.g.
     * ".../FileAssetProvider/Gallery195511/gallery_.../photo.jpg", and wraps it in a chooser.
     * Returns null when sharing is off or the index has no path. The type is declared as JPEG
     * whatever the file extension.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (!path.equals("")) {
                Uri contentUri = Uri.parse("content://com.pelnerex.hd.parkboyoungwallpaperidolhot.provider.FileAssetProvider/" + path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

        }
        return shareIntent;
    }

    /**
     * Returns an empty string, never null, for an out-of-range index or a blank array entry; every
     * caller tests with equals("") before using the path.
     */
    private String getPhotoPath(int photoIndex) {
        String path = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery195511_photo_files);
        if ((photoIndex >= 0) && (photoIndex < photoFiles.length)) {
            if (!photoFiles[photoIndex].equals("")) {
                path = "Gallery195511/gallery_710218_623844_195511/" + photoFiles[photoIndex];
            }
        }
        return path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras;
        int currentIndex;

        super.onCreate(savedInstanceState);

        this.initActivity();
        // When a saved bundle lacks the key, the default true shows captions.
        this.captionsShown = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        this.appState = AppState.from(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity and matched by the unregister in
        // onDestroy.
        this.registerReceiver(this.wallpaperChangedReceiver, wallpaperFilter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) this.findViewById(R.id.pager);
        // 16 dp gap between pages, converted to pixels for the screen density.
        this.viewPager.setPageMargin( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // The "index_position" extra picks the starting page without animation; if it is missing
        // or -1 the pager stays on page 0.
        if (this.shouldRestorePosition) {
            extras = this.getIntent().getExtras();
            currentIndex = -1;
            if (extras != null) {
                currentIndex = extras.getInt("index_position", -1);
            }
            if (currentIndex != -1) {
                this.viewPager.setCurrentItem(currentIndex, false);
            }
        }

        // reloadAds also shows a banner in this layout, so the banner may be requested twice.
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdManager.showBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids added here must match the cases in onContextItemSelected.
        if (this.wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Disabled features are removed after inflating; the share item is added in code and shown
        // as an action when there is room.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (this.captionsEnabled == false) {
                menu.removeItem(R.id.captions);
            }
            if (this.wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }

            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.captions: {
                // The current page animates the change. Other live pages found through the weak
                // references switch at once, and pages not yet built pick up the state from
                // getItem.
                this.captionsShown = !this.captionsShown;
                int activePageIdx = this.viewPager.getCurrentItem();
                this.updateFragmentCaptions(activePageIdx, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment viewerFrag = (PhotoViewerFragment) fragment;
                    if ((i != activePageIdx) && (viewerFrag != null)) {
                        viewerFrag.setCaptionsVisible(this.captionsShown, false);
                    }
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                checkPermissionThenSetWallpaper();
                break;
            }
            case R.id.share: {
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                startActivity(shareIntent);
                break;
            }
            default: {
                consumed = super.onOptionsItemSelected(item);
            }
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the storage request from the wallpaper flow. On a grant, the wallpaper is
            // set for the page that is current when the result arrives, not when it was requested.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super so the field already holds the saved state while the base
            // class restores the rest.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The same key is read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsShown);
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

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both the page on the left and the one sliding in are visible, so both get
        // the current caption state without animation.
        this.updateFragmentCaptions(position, this.captionsShown, false);
        this.updateFragmentCaptions(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.activeView = null;
        // Re-applies caption state to the newly selected page, since it may have been built before
        // the last toggle.
        this.updateFragmentCaptions(position, this.captionsShown, false);
    }

    /**
     * Has two routes. The attach-data route copies the asset to shared storage, gets a media-store
     * content URI for it and offers a "set as" chooser. The direct route streams the asset into
     * WallpaperManager, sets awaitingWallpaperResult and leaves success reporting to the broadcast
     * receiver. The direct route runs when the attach-data check fails, or when no activity
     * handles the chooser and no fallback picker exists.
     */
    private void setAsWallpaper(int photoIndex) {
        if (this.wallpaperEnabled) {
            // The attach-data route needs API 9 or later, or the helper's support check; otherwise
            // the else branch sets the wallpaper directly from the asset.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.supportsAttachData()) {
                if (this.wallpaperEnabled) {
                    String path = getPhotoPath(photoIndex);
                    if (!path.equals("")) {
                        Uri uri = copyAssetToPictures(photoIndex, this.wallpaperEnabled);
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri imageUri = null;
                        ContentResolver cr = getContentResolver();
                        // Looks for a media-store row whose DATA column equals the copy's absolute
                        // path and builds its content URI from _ID. If there is none and the file
                        // exists, a row is inserted instead, so the chooser always gets a content
                        // URI rather than a file path.
                        String[] imageColumns = new String[] { MediaStore.Images.Media._ID };
                        String imageWhere = MediaStore.Images.Media.DATA + "=? ";
                        String[] imageArguments = new String[] { filePath };
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, imageWhere, imageArguments, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int colIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = cursor.getInt(colIdx);
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // The cursor is closed on both branches once the id has been read.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (imageUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(imageUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // The grants let the app chosen in the chooser open the media-store
                            // URI.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // Starts the chooser as a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException anfe) {
                                // Reached only when no activity can handle the chooser; the
                                // helper's picker is tried before the direct stream.
                                if (WallpaperHelper.hasFallbackPicker()) {
                                    WallpaperHelper.openFallbackPicker(this);
                                } else {
                                    try {
                                        path = getPhotoPath(photoIndex);
                                        if (!path.equals("")) {
                                            try (InputStream in = getResources().getAssets().open(path)) {
                                                this.awaitingWallpaperResult = true;
                                                WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                                // A successful setStream is reported through the
                                                // ACTION_WALLPAPER_CHANGED receiver, not here.
                                                wpManager.setStream(in);
                                            } catch (IOException e) {
                                                this.awaitingWallpaperResult = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                            // Returns whether or not the stream succeeded, because
                                            // the receiver or the toast has already reported the
                                            // outcome.
                                            return;
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String path = this.getPhotoPath(photoIndex);
                if (!path.equals("")) {
                    try (InputStream in = this.getResources().getAssets().open(path)) {
                        this.awaitingWallpaperResult = true;
                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                        wpManager.setStream(in);
                    } catch (IOException e) {
                        this.awaitingWallpaperResult = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Has three outcomes. If the permission is already granted, the wallpaper is set now. If a
     * rationale is needed, a dialog asks first and only its OK button sends the request; cancel
     * just closes the dialog. Otherwise the request goes out directly. Both requests use code 2,
     * so the result comes back through onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        this.permissionRequestCode = 2;
        int hasWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery195511_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            default:
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

}
