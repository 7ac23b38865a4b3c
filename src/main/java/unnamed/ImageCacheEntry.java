package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper class that implements an entry in the image cache.
 * Two entries are considered equal when both their url and key match.
 */
public class ImageCacheEntry {

	// Version of this entry. The default value is 0.
	@Versioned
	public int version = 0;

	public @interface Versioned {
	}

	public final String url;
	public final String key;
	public Bitmap bitmap;

	/**
	 * Creates a cache entry.
	 *
	 * @param url    Url of the entry
	 * @param key    Key of the entry
	 * @param bitmap The bitmap for the entry
	 */
	public ImageCacheEntry(@NonNull String url, @NonNull String key, @Nullable Bitmap bitmap) {
		this.url = url;
		this.bitmap = bitmap;
		this.key = key;
	}

	public void clear() {
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		// An exact class match means an entry never equals an instance of a subclass.
		if (o == null || getClass() != o.getClass()) return false;

		// key.equals and url.equals are called directly, so both must be non-null, as the
		// constructor requires.
		ImageCacheEntry entry = (ImageCacheEntry) o;

		// Entries are equal when both key and url match.
		return !(!key.equals(entry.key) || !url.equals(entry.url));
	}

	@Override
	public final int hashCode() {
		int result = 0;
		result = 31 * result + (url != null ? url.hashCode() : 0);
		result = 31 * result + (key != null ? key.hashCode() : 0);
		return result;
	}
}
