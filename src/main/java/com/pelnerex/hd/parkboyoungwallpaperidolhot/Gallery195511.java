package com.pelnerex.hd.parkboyoungwallpaperidolhot;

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

public class Gallery195511 extends AndromoActivity implements ItemClickListener
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	// request code passed to the Android system with permission request
	// responses
	int permissionRequestCode;

	// position of the photo about which there is a pending permission request
	private int pendingPosition;

	int galleryId = -1;
	private int lastIndex = -1;

	private boolean wallpaperPending = false;

	// wallpaper set success receiver
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	private int columnWidth = 0;
	private int spanCount = 0;

	// 0 = list, 1 = grid
	private int layoutMode = 1;

	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !ShareUtils.isWallpaperBlocked();
	private static AndromoActivity.StyleHelper styleHelper = new AndromoActivity.StyleHelper();

	// AndromoActivity customizations

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery195511_activity_title);
	}

	@Override
	protected final boolean applyActivityStyle()
	{
		return styleHelper.applyStyle(this, "none");
	}

	@Override
	protected final void setupContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public final void onItemClick(final int position)
	{
		Class<?> targetClass;

		try 
		{
			String targetClassName = "com.pelnerex.hd.parkboyoungwallpaperidolhot.Gallery195511_Content";

			targetClass = Class.forName(targetClassName);

			Intent i = new Intent(this, targetClass);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The content activity receives the tapped position under "index_position". CLEAR_TOP
			// reuses an existing instance on the back stack rather than stacking a new one.
			i.putExtra("index_position", position);

			ActivityLauncher.launch(this, i);
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	@Override
	public final void reloadAds()
	{
		super.reloadAds();

		AdManager.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
	}

	/**
	 * Adapter class used to populate the photo gallery.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		String[] photoFiles;
		Resources resources;
		private final LayoutInflater inflater;
		private ThumbnailCache imageLoader = null;
		int photoFilesArrayId;
		private int thumbnailSize;
		private ItemClickListener itemListener;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener)
		{
			this.photoFilesArrayId = R.array.Gallery195511_photo_index_files;

			inflater = LayoutInflater.from(context);

			imageLoader = ThumbnailCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);

			this.thumbnailSize = thumbnailSize;
			this.itemListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View photoEntryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(photoEntryView, this.thumbnailSize, this.itemListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder pvh = (PhotoViewHolder) holder;
			if (pvh == null || pvh.thumbnailView == null)
				return;

			// The thumbnail list comes from Gallery195511_photo_index_files, while sharing and
			// wallpaper use Gallery195511_photo_files. Both arrays are indexed by the same adapter
			// position, so they must stay aligned.
			String assetPath = "Gallery195511/gallery_710218_623844_195511/" + photoFiles[position];
			ThumbnailLoadListener listener = new ThumbnailLoadListener(pvh.thumbnailView, assetPath);
			// The tag marks the view as waiting for this asset path. The tag is cleared below when
			// the thumbnail comes back from the cache at once; otherwise the listener is left to
			// fill the view later.
			pvh.thumbnailView.setTag(assetPath); // indicates that image
			// is loading (not set yet)
			BitmapDrawable image = imageLoader.getThumbnail(assetPath, listener);
			if (image != null)
			{
				pvh.thumbnailView.setImageDrawable(image);
				pvh.thumbnailView.setTag(null);
			}
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener
		{
			ImageView thumbnailView = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View photoEntryView, int tileSize, final ItemClickListener listener)
			{
				super(photoEntryView);

				this.clickListener = listener;
				photoEntryView.setOnClickListener(this);

				// A context menu is attached only when at least one of wallpaper or share is
				// available, so a long press otherwise offers no empty menu.
				if (wallpaperEnabled || shareEnabled)
					photoEntryView.setOnCreateContextMenuListener(this);

				thumbnailView = (ImageView) photoEntryView.findViewById(R.id.thumbnail);

				if (thumbnailView != null)
				{
					thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(tileSize, tileSize));
				}
			}

			@Override
			public final void onClick(View view)
			{
				if (clickListener != null)
				{
					// getAdapterPosition may return NO_POSITION (-1) if the item was just removed,
					// and that value is passed on to the listener as is.
					int position = getAdapterPosition();

					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
			{
				int position = this.getAdapterPosition();

				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					// The position is used as the menu item id so that onContextItemSelected can
					// recover which photo was chosen.
					contextMenu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					contextMenu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	// context menu implementation

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id carries the adapter position, which the ViewHolder's context menu set
		// through contextMenu.add. NO_POSITION means the holder was no longer bound.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION)
			return super.onContextItemSelected(item);

		// The group ids match those used in PhotoViewHolder.onCreateContextMenu: 1 means wallpaper
		// and 3 means share. Group 2 is never added there.
		switch (item.getGroupId())
		{
			case 1:
			{
				// set as wallpaper
				if (wallpaperEnabled)
				{
					// This request code must match case 2 in onRequestPermissionsResult.
					// pendingPosition is stored so that the wallpaper can be applied once the
					// permission result arrives.
					permissionRequestCode = 2;
					pendingPosition = position;

					if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						// check if we should show a rationale message
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
							{
								public final void onClick(DialogInterface dialog, int which)
								{
									if (which != DialogInterface.BUTTON_POSITIVE)
										return;

									// This call reads the permissionRequestCode field at click
									// time rather than capturing it when the dialog is built.
									ActivityCompat.requestPermissions(Gallery195511.this, new String[]
									{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								}
							};

							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener);

							builder.setNegativeButton(android.R.string.cancel, buttonListener).create().show();

							return true;
						}

						// Request the permission
						ActivityCompat.requestPermissions(this, new String[]
						{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						return true;
					}

					// This line is reached only when the permission is already granted. Otherwise
					// the flow resumes in onRequestPermissionsResult.
					applyAsWallpaper(pendingPosition);
				}

				break;
			}
			case 2:
			{
				break;
			}
			case 3:
			{
				// share image
				if (shareEnabled)
				{
					Intent shareIntent = null;

					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);

						shareIntent.setType("image/jpeg");
						String photoAssetPath = getPhotoAssetPath(position);

						// This compares references rather than contents. getPhotoAssetPath returns
						// the "" literal itself when an entry is empty, so that case is caught
						// here.
						if (photoAssetPath != "")
						{
							// image file wrapped in the custom content provider to allow sharing
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.pelnerex.hd.parkboyoungwallpaperidolhot.provider.FileAssetProvider/"
									+ photoAssetPath));

							String chooserTitle = this.getString(R.string.share_using);
							shareIntent = Intent.createChooser(shareIntent, chooserTitle);
						}
						else
						{
							shareIntent = null;
						}
					}

					if (shareIntent != null)
					{
						// do the sharing
						startActivity(shareIntent);
						return true;
					}
				}

				break;
			}
			default:
			{
				return super.onContextItemSelected(item);
			}
		}

		return true;
	}

	@Override
	protected final boolean usesLegacyBehavior()
	{
		return false;
	}

	/**
	 * Called when the activity is starting. This is where most initialization should go: calling setContentView(int) to inflate the activity's UI, using findViewById(int) to programmatically interact with widgets in the UI, calling managedQuery(android.net.Uri, String[], String, String[], String) to retrieve cursors for data being displayed, etc.
	 * <p>
	 * You can call finish() from within this function, in which case onDestroy() will be immediately called without any of the rest of the activity lifecycle ( onStart(), onResume(), onPause(), etc) executing.
	 * <p>
	 * <em>Derived classes must call through to the super class's implementation of this method. If they do not, an exception will be thrown.</em>
	 *
	 * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		{
			IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			// The receiver is registered for the activity's whole lifetime and unregistered in
			// onDestroy. Keep these two calls paired.
			this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		}

		// galleryId starts at -1, so on a fresh instance it is always taken from MenuHandler.
		if (galleryId == -1)
		{
			galleryId = MenuHandler.getSelectedIndex(this);
		}

		{
			initActivity();
		}

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// start from a third of the shorter display side as thumbnail width
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// get display width, and dynamically adjust the number of columns to the appropriate number
			spanCount = display.getWidth() / columnWidth;
			// This check rounds spanCount up whenever the integer division dropped a remainder.
			// For example, a width of 1000 with a columnWidth of 333 gives 3, then 3 < 3.003
			// raises it to 4, and the column width becomes 250.
			if (spanCount < ((double) display.getWidth() / columnWidth))
			{
				spanCount++;
			}
			// The column width is recomputed from the final span count so that spanCount columns
			// fill the display width. The adapter sizes every thumbnail square to this value.
			columnWidth = (display.getWidth() / spanCount);

			// use this setting to improve performance if you know that changes in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// choose the layout manager
			switch (this.layoutMode)
			{
				case 0:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1:
				{
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}

			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new PhotoAdapter(this, columnWidth, this);

			// Spacing is added only in grid mode, to separate the tiles.
			if (this.layoutMode == 1)
			{
				// Add padding to the views
				final float padding = 4.0f;
				RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this, padding);

				recyclerView.addItemDecoration(itemDecoration);
			}

			recyclerView.setAdapter(adapter);
		}

		AdManager.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
	}

	/**
	 * Performs any final cleanup before an activity is destroyed.
	 * <p>
	 * Note that this method is invoked in all cases and you should never rely entirely upon it being called. To perform application cleanup you should rely on a "clean up" method in your application class (that's instantiated prior to the very first activity and deleted after the very last one, see Application Fundamentals on Android Developers). <strong>You should consider this lifecycle method only as a hint that an activity is terminated soon and perform activity specific cleanup here.</strong> Do not perform application level cleanup here (for example, deleting temporary files), as this method is not guaranteed to be called (see Activity Lifecycle on Android Developers).
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// release receiver resources
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// helpers

	private Uri exportToPictures(int position, boolean applyAsWallpaper)
	{
		String exportToPicturesFileUrl = null;

		String srcUrl = getPhotoAssetPath(position);
		// A reference comparison with the "" literal returned by getPhotoAssetPath for empty
		// entries.
		if (srcUrl == "")
			return null;

		// Copy the asset to the Pictures folder, which may be visible by other apps and to user
		Uri srcUri = Uri.parse(srcUrl);
		Uri destUri = null;

		// build the destination filename

		if (srcUri != null)
		{
			String srcFilename = srcUri.getLastPathSegment();
			String destBaseName = srcFilename;

			// get the extension from the source file name
			int extensionPos = srcFilename.lastIndexOf(".");
			// If the file name has no dot, lastIndexOf returns -1, and substring(-1) throws
			// StringIndexOutOfBoundsException.
			String destExt = srcFilename.substring(extensionPos);

			if (applyAsWallpaper)
			{
				if (srcFilename != null && !"".equals(srcFilename))
				{
					// get the extension from the source file name
					extensionPos = srcFilename.lastIndexOf(".");
					destExt = srcFilename.substring(extensionPos);
					// When exporting for a wallpaper, the file is named "wallpaper" plus the
					// source extension, e.g. "wallpaper.jpg". A plain export keeps the source name
					// itself as the base.
					destBaseName = "wallpaper";
				}
				else
				{
					destBaseName = "wallpaper";
					destExt = ".jpg";
				}
			}
			else
			{
				// export to picture
				if (srcFilename == null || "".equals(srcFilename))
				{
					destBaseName = "image";
					destExt = ".jpg";
				}
			}

			// get the destination file URL
			File pictureFile = null;
			File picturesPath = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Park Bo Young Wallpaper");
			}
			else
			{
				picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Park Bo Young Wallpaper");
			}

			if (!picturesPath.exists())
			{
				picturesPath.mkdirs();
			}

			exportToPicturesFileUrl = picturesPath.getAbsolutePath();

			if (exportToPicturesFileUrl != null)
			{
				exportToPicturesFileUrl = uniqueFileUrl(exportToPicturesFileUrl, destBaseName, destExt);
			}

			if (exportToPicturesFileUrl != null)
			{
				destUri = Uri.parse(exportToPicturesFileUrl);

				if (destUri != null)
				{
					// get the destination asset
					pictureFile = new File(destUri.getPath());

					if (pictureFile != null)
					{
						try
						{
							// copy the asset to the destination
							AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets().openFd(srcUrl);
							copyAssetToFile(assetFileDescriptor, pictureFile);

							// Make ourselves visible in the Gallery
							// app.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
						}
						catch (IOException e)
						{
							e.printStackTrace();
							pictureFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}

		// The result is null if the asset path was empty. If the copy threw an IOException, the
		// user is told and it points to a file that is not there.
		return destUri;
	}

	private static String uniqueFileUrl(String destPath, String destBaseName, String destExt)
	{
		String baseFilename = destBaseName + destExt;
		String destFilename = baseFilename;

		// check if this filename is unique; if not, make up with unique name
		int fileSuffix = 0;
		File outFile = new File(destPath, destFilename);
		// Suffixes are tried in order: "wallpaper.jpg", then "wallpaper1.jpg", "wallpaper2.jpg",
		// and so on, until a name is unused. Nothing is reserved, so a file created between this
		// check and the write is not detected.
		while (outFile.exists())
		{
			fileSuffix++;
			destFilename = destBaseName + fileSuffix + destExt;
			outFile = new File(destPath, destFilename);
		}

		return "file://" + destPath + File.separator + destFilename;
	}

	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Transfer bytes from in to out
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));

			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The exception is rethrown after logging so that exportToPictures skips the media
			// scan broadcast.
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}

				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Retrieves the filename of a full-size photo in the gallery.
	 *
	 * @param index Index of the image within the gallery.
	 * @return Asset path to the full-size photo file. Empty entries return an empty string.
	 */
	private String getPhotoAssetPath(int index)
	{
		final Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Gallery195511_photo_files);

		String result = "";

		// This is a reference comparison. An empty entry yields "", which callers also test by
		// reference.
		if (photoFiles[index] != "")
		{
			result = "Gallery195511" // path
					+ "/" // separator
					+ "gallery_710218_623844_195511" // gallery name
					+ "/" // separator
					+ photoFiles[index]; // file name
		}

		return result;
	}

	/**
	 * Sets current wallpaper to a photo in the gallery.
	 *
	 * @param index Index of the image within the gallery.
	 */
	private void applyAsWallpaper(int index)
	{
		// Handle actual wallpaper setting.
		if (!wallpaperEnabled)
		{
			return;
		}

		// Set the wallpaper
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsAttachData())
		{
			// Indicate wallpaper change is pending, so that the success receiver can provide feedback.
			String photoAssetPath = getPhotoAssetPath(index);
			if (photoAssetPath != "")
			{
				try (final InputStream s = getResources().getAssets().open(photoAssetPath))
				{
					// The flag is set before setStream so that the ACTION_WALLPAPER_CHANGED
					// receiver can show the success toast. It is reset if the stream fails to
					// open.
					this.wallpaperPending = true;
					WallpaperManager.getInstance(this).setStream(s);
				}

				catch (IOException e)
				{
					// show a message to the user indicating the error
					this.wallpaperPending = false;
					Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
		else if (wallpaperEnabled)
		{
			String photoAssetPath = getPhotoAssetPath(index);
			if (photoAssetPath != "")
			{
				// export the photo to a public file so that other apps can use it

				Uri uri = exportToPictures(index, true);
				// exportToPictures can return null, and uri.getPath() would then throw.
				File file = new File(uri.getPath());

				final String absPath = file.getAbsolutePath();
				ContentResolver cr = this.getContentResolver();

				Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
				{ MediaStore.Images.Media._ID }, (MediaStore.Images.Media.DATA + "=? "), new String[]
				{ absPath }, null);

				Uri media_uri = null;

				// The exported file is looked up in MediaStore by its absolute path. If it has not
				// been indexed yet but exists on disk, it is inserted so that a content URI can be
				// passed to the chooser.
				if (c != null && c.moveToFirst())
				{
					int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
					media_uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				}
				// If the image does not exist yet, create it.
				else if (file.exists())
				{
					ContentValues cv = new ContentValues();
					cv.put(MediaStore.Images.Media.DATA, absPath);
					media_uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
				}
				if (c != null)
				{
					c.close();
				}

				// Only proceed if URL can be generated.
				if (media_uri != null)
				{
					final Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setWallpaperIntent.setDataAndType(media_uri, "image/*");
					setWallpaperIntent.putExtra("mimeType", "image/*");
					setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent destIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));

					// NEW_TASK lets the chosen activity start in its own task.
					destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try
					{
						this.startActivity(destIntent);
					}
					catch (ActivityNotFoundException e)
					{
						// This is the fallback order when no chooser target exists: the
						// WallpaperHelper fallback picker first, then setting the stream directly.
						if (WallpaperHelper.hasFallbackPicker())
						{
							WallpaperHelper.openFallbackPicker(this);
							return;
						}

						// no activity can handle the chooser; set the wallpaper directly instead
						try
						{
							if (photoAssetPath != "")
							{
								this.wallpaperPending = true;

								Resources r = getResources();
								try (InputStream s = r.getAssets().open(photoAssetPath))
								{
									WallpaperManager.getInstance(this).setStream(s);
								}
							}
						}

						catch (IOException ioe)
						{
							// show a message to the user indicating the error
							this.wallpaperPending = false;
							Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
							toast.show();
						}
						catch (NullPointerException npe)
						{
						}
					}
				}
			}
		}
	}

	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Only changes started from this activity produce a toast. Wallpaper changes made
			// elsewhere arrive with the flag false and are ignored.
			if (wallpaperPending)
			{
				// Wallpaper set, show success message (limited to wallpaper initiated from these activities) and clear the flag.
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();

				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// Check whether the WRITE_EXTERNAL_STORAGE permission is granted
				// If it is, the arrays grantResults is populated with PERMISSION_GRANTED. If not, it is populated with PERMISSION_DENIED
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// we can write to external storage; apply the pending wallpaper
					applyAsWallpaper(pendingPosition);
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

}
