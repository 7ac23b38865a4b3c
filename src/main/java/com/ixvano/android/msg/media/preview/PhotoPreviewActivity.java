/*
 * Hosts a PhotoPreviewFragment in the content view, acting as its callback target and, while
 * resumed, as a listener on the shared PhotoPreviewManager. On first creation the fragment is
 * built from the intent extras. After recreation the existing fragment is found again, its
 * callbacks are pointed at the new activity, and photoFileId is read back from saved state.
 * saveCroppedBitmap gets a temporary file id, stores it in photoFileId and publishes a
 * CroppedImageEvent through the manager. onMediaReady then accepts only media whose id matches
 * that field.
 */
package com.ixvano.android.msg.media.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;

import java.util.Locale;

import unnamed.CroppedImageListener;
import unnamed.CroppedImageEvent;
import unnamed.FileIdUtils;
import unnamed.FileManager;
import unnamed.FileManagerProvider;
import unnamed.FileReference;
import unnamed.FileSaveRequest;
import unnamed.FileServiceImpl;
import unnamed.MediaReadyRunnable;
import unnamed.PhotoPreviewFragment;
import unnamed.PhotoPreviewManager;
import unnamed.PreviewCallbacks;
import unnamed.SwitchRunnable;

/**
 * Provides preview of a photo file.
 */
public class PhotoPreviewActivity extends BaseActivity
	implements PreviewCallbacks, CroppedImageListener
{

	public static final int DEFAULT_INDEX = 0;
	/**
	 * Compared in onMediaReady and saved under "photo_file_id", so it must survive recreation to
	 * keep matching the pending crop.
	 */
	public String photoFileId = "";

	public PhotoPreviewActivity()
	{
		super();
		logTag = "PhotoPreviewActivity";
	}

	@WorkerThread
	@Override
	public final void showPreview()
	{
		// This is marked as a worker-thread callback, so the UI switch is posted with
		// runOnUiThread rather than run here.
		runOnUiThread(new SwitchRunnable(this, 6));
	}

	@Override
	public final void onPageChanged(int position)
	{
	}

	@Override
	public final void onFullscreenChanged(boolean sharedDataIsNull)
	{
	}

	@Override
	public final void onLoadingChanged(boolean loading)
	{
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only a fresh start adds the fragment. On recreation the fragment manager restores the
		// earlier one, and adding again would stack a second fragment in the same container.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Bundle extras = getIntent().getExtras();
			PhotoPreviewFragment f = new PhotoPreviewFragment();
			f.setArguments(extras);
			// callbacks is a plain field and is not restored with the fragment, so both branches
			// of onCreate set it on the current activity.
			f.callbacks = this;
			ft.add(android.R.id.content, f);
			ft.commit();
		} else {
			FragmentManager fm = getSupportFragmentManager();
			PhotoPreviewFragment f =
				(PhotoPreviewFragment)fm.findFragmentById(android.R.id.content);
			f.callbacks = this;
			photoFileId = savedInstanceState.getString("photo_file_id", "");
		}
	}

	@WorkerThread
	@Override
	public final boolean onMediaReady(@NonNull String id, @NonNull String mediaPath)
	{
		// Media for any other id is declined with false. True tells the caller this activity took
		// the path and will show it on the UI thread.
		if (!id.equals(photoFileId))
			return false;
		runOnUiThread(new MediaReadyRunnable(7, this, mediaPath));
		return true;
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// Paired with addListener in onResume, so the manager does not call a paused activity.
		PhotoPreviewManager.instance.listeners.remove(this);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		PhotoPreviewManager manager = PhotoPreviewManager.instance;
		manager.addListener(this);
		// Runs after addListener, so anything refresh delivers through the listeners can reach
		// this activity.
		manager.refresh();
	}

	@Override
	public final void onSaveInstanceState(Bundle out)
	{
		// Written before the superclass call, and read back with the same key in onCreate.
		out.putString("photo_file_id", photoFileId);
		super.onSaveInstanceState(out);
	}

	@Override
	public final void saveCroppedBitmap(@NonNull Bitmap croppedImage)
	{
		Locale currentLocale = Locale.ROOT;
		// Locale.ROOT keeps the digits plain regardless of device locale, e.g. a clock of 12345 ms
		// gives "cropped_image_12345.png".
		String fileName = String.format(currentLocale, "cropped_image_%d.%s",
			System.currentTimeMillis(), "png");
		FileManager fileManager = FileManagerProvider.getInstance();
		if (TextUtils.isEmpty(fileName)) {
			fileName = System.currentTimeMillis() + ".tmp";
		}
		FileReference reference = FileIdUtils.fromFileName(fileName);
		FileSaveRequest request = new FileSaveRequest();
		request.fileName = fileName;
		request.reference = reference;
		request.flags = 0;
		request.type = 4;
		request.overwrite = false;
		request.temporary = true;
		// The returned id becomes photoFileId before the event is published, so a later
		// onMediaReady for this id passes the check.
		String fileId = ((FileServiceImpl) fileManager).createTemporaryFileName(request);
		photoFileId = fileId;
		// The same id is passed as both of the first two arguments.
		CroppedImageEvent e = new CroppedImageEvent(photoFileId, photoFileId,
				        croppedImage);
		PhotoPreviewManager pm = PhotoPreviewManager.instance;
		pm.publish(e);
	}
}
