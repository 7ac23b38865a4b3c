package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The photos of the contacts of vCards: decoded once at the cache's size, kept by contact and
 * address, and handed to the cache's callback (see {@link ActionRunnable6}, {@link VCardPhotoTarget}).
 */
public final class VCardLoader {
    private VCardLoader() {
    }

    /** The size photos are decoded at. */
    public static final class PhotoSize {
        public final int width;
        public final int height;

        public PhotoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** The decoded photos, by {@link #cacheKey(int, String)}, and who is told of them. */
    public static final class PhotoCache {
        public final Map<String, Bitmap> bitmaps = new HashMap<>();
        public final WeakReference<VCardPhotoCallback> callbackRef;
        public final PhotoSize photoSize;

        public PhotoCache(@NonNull VCardPhotoCallback callback, @NonNull PhotoSize photoSize) {
            this.callbackRef = new WeakReference<>(callback);
            this.photoSize = photoSize;
        }
    }

    /** The photo of the contact {@code contactId} at {@code address}, to be put in {@code cache}. */
    public static final class PhotoRequest {
        public final PhotoCache cache;
        public final int contactId;
        public final String address;

        public PhotoRequest(@NonNull PhotoCache cache, int contactId, @Nullable String address) {
            this.cache = cache;
            this.contactId = contactId;
            this.address = address;
        }
    }

    /** The key of the photo of the contact {@code contactId} at {@code address}. */
    @NonNull
    public static String cacheKey(int contactId, @Nullable String address) {
        return contactId + ":" + address;
    }

    /** The photo as it is shown; null without a bitmap. */
    @Nullable
    public static BitmapDrawable toPhotoResult(@Nullable Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(COMLibApp.getContext().getResources(), bitmap);
    }
}
