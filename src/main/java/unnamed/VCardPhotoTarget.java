/*
 * Receives a bitmap that Glide loaded for one contact and address, stores it in the shared cache
 * under VCardLoader.cacheKey, and hands it as a drawable to the cache's callback. A failed load
 * instead delivers whatever bitmap the cache already holds for that key, or null when there is
 * none.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Keeps a decoded vCard photo in its cache and tells the cache's callback. */
public final class VCardPhotoTarget extends CustomTarget<Bitmap> {
    public final VCardLoader.PhotoCache cache;
    public final int contactId;
    public final String address;

    public VCardPhotoTarget(VCardLoader.PhotoCache cache, int contactId, String address) {
        this.cache = cache;
        this.contactId = contactId;
        this.address = address;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The bitmap is stored before it is delivered, so a later failed load for the same contact
        // and address can fall back to it.
        cache.bitmaps.put(VCardLoader.cacheKey(contactId, address), resource);
        deliver(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        AppLog.warning("VCardPhotoTarget", "onLoadFailed", "contactId=" + contactId);
        deliver(cache.bitmaps.get(VCardLoader.cacheKey(contactId, address)));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    private void deliver(@Nullable Bitmap bitmap) {
        // The callback is held weakly, so once it has been collected the result is dropped
        // quietly.
        VCardPhotoCallback callback = cache.callbackRef.get();
        if (callback != null) {
            callback.onPhotoLoaded(VCardLoader.toPhotoResult(bitmap));
        }
    }
}
