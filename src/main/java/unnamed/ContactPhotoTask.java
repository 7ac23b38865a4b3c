/*
 * Loads contact display photos from the Android contacts provider for each requested contact id
 * and size, and reports each result to a single listener. For every id and ColorResolver pair in
 * the requests map, run opens the contact's display_photo asset and reads only the image bounds.
 * It then rewinds the buffered stream, derives a sample size and density scaling from the
 * requested width and height, and decodes the bitmap. The listener gets a ContactPhoto on success
 * or null when the photo cannot be opened or decoded. After all requests, each non-null completion
 * listener is called once.
 */
package unnamed;

import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ContactPhotoTask extends LoadTask {


	public final PhotoCallbackHolder listener;

	public ContactPhotoTask(final PhotoCallbackHolder listener, final TaskContext ctx, HashMap requests) {
		super(ctx);
		this.listener = listener;
		this.requests = requests;
	}

	@Override
	public final void run() {
		final Map<Long, Set<ColorResolver>> requests = this.requests;
		for (final Long contactId : requests.keySet()) {
			final long id = contactId;
			for (final ColorResolver size : requests.get(contactId)) {
				final PhotoCallbackHolder listener = this.listener;
				listener.getClass();
				// Negative ids are skipped entirely, so the listener gets no onPhotoLoaded call
				// for them.
				if (id < 0L) {
					continue;
				}
				final HashSet keys = ContactsDataSource.KEYS;
				ContactPhoto photo = null;
				loaded: {
					if (id >= 0L) {
						final Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
								id), "display_photo");
						FileInputStream fileStream;
						try {
							// A null descriptor or an IOException leaves fileStream null, and the
							// listener is then called with a null photo.
							final AssetFileDescriptor descriptor = ContentResolverHolder.get().openAssetFileDescriptor(uri, "r");
							if (descriptor != null) {
								fileStream = descriptor.createInputStream();
							} else {
								fileStream = null;
							}
						} catch (IOException e) {
							fileStream = null;
						}
						if (fileStream != null) {
							final InputStream stream = new BufferedInputStream(fileStream);
							decode: {
								try {
									// Marking with the currently available byte count lets reset
									// rewind after the bounds-only pass; if that pass reads beyond
									// the mark, reset fails and the photo is reported as null.
									stream.mark(stream.available());
								} catch (IOException e) {
									AppLog.error("AndroidContactsDataSource", "getContactPhoto",
											"Failed decoding contact photo: " + e.getMessage());
									ActivityUtils.closeQuietly(stream);
									break decode;
								}
								final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
								// inJustDecodeBounds fills outWidth and outHeight without
								// allocating pixels, giving the source size used for sampling
								// below.
								boundsOptions.inJustDecodeBounds = true;
								BitmapFactory.decodeStream(stream, null, boundsOptions);
								try {
									stream.reset();
								} catch (IOException e) {
									AppLog.error("AndroidContactsDataSource", "getContactPhoto",
											"Failed decoding the contact thumbnail: " + e.getMessage());
									ActivityUtils.closeQuietly(stream);
									break decode;
								}
								final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
								if (size != null) {
									final int targetHeight = size.height;
									if (targetHeight != 0) {
										final int targetWidth = size.width;
										if (targetWidth != 0) {
											final int outHeight = boundsOptions.outHeight;
											// Scaling is set up only when the source is at least
											// as tall or at least as wide as the target; otherwise
											// the bitmap is decoded with default options.
											if (targetHeight <= outHeight || targetWidth <= boundsOptions.outWidth) {
												decodeOptions.inScaled = true;
												final int outWidth = boundsOptions.outWidth;
												int sampleSize;
												if (outHeight <= targetHeight && outWidth <= targetWidth) {
													sampleSize = 1;
												} else {
													final int halfHeight = outHeight / 2;
													final int halfWidth = outWidth / 2;
													// largest power of two that keeps both halves above the target
													for (sampleSize = 1; halfHeight / sampleSize > targetHeight && halfWidth / sampleSize > targetWidth; sampleSize *= 2) {}
												}
												decodeOptions.inSampleSize = sampleSize;
												// In the example inDensity is min(1000, 800) = 800
												// and inTargetDensity is 200 * 2 = 400, so the
												// 500x400 sampled image is scaled by 400/800 to
												// about 250x200.
												decodeOptions.inDensity = Math.min(boundsOptions.outHeight, boundsOptions.outWidth);
												decodeOptions.inTargetDensity = targetWidth * decodeOptions.inSampleSize;
											}
										}
									}
								}
								final Bitmap bitmap = BitmapUtils.decodeStream(stream, decodeOptions);
								ActivityUtils.closeQuietly(stream);
								if (bitmap != null) {
									// fullSize is true only when the decoded width equals the
									// source width, meaning neither sampling nor scaling shrank
									// it.
									final boolean fullSize = bitmap.getWidth() == boundsOptions.outWidth;
									photo = new ContactPhoto(bitmap, fullSize, true);
									break loaded;
								}
							}
							photo = null;
						}
					}
				}
				listener.onPhotoLoaded(id, photo);
			}
		}

		for (CompletionListener completionListener : this.listeners)
		{
			if (completionListener != null) {
				completionListener.onComplete();
			}
		}
	}
}
