/*
 * Keeps two in-memory LRU caches of contact photos, one for full profile photos and one for
 * thumbnails, both sized in bytes from the device memory class. updatePhoto stores a profile photo
 * and, when no thumbnail exists yet, derives one through cachePhoto. Two sets record the ids whose
 * latest update was null. Every change ends in notifyPhotoChanged, which calls per-contact
 * listeners registered for that id and then every global listener. The manager registers itself
 * for low-memory callbacks, which empty both caches, and clearCaches unregisters it and drops all
 * state.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.ixvano.android.msg.WmcApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Lazy;

/**
 * Implements LowMemoryObserver so the shared notifier can ask it to free bitmap memory.
 */
public abstract class BaseContactPhotoManager implements LowMemoryObserver {
    public final BitmapLruCache profilePhotoCache;
    public final BitmapLruCache thumbnailCache;
    public final Set<ContactPhotoListener> photoListeners;
    /**
     * Maps each listener to the contact ids it asked about; only changes for those ids reach it.
     */
    public final java.util.concurrent.ConcurrentHashMap<ContactPhotoListener, List<Long>> contactListeners;
    /**
     * Ids whose last profile update was null; an id leaves the set once a photo is stored for it.
     */
    public final HashSet pendingProfileIds;
    /**
     * Ids whose last thumbnail update was null, kept the same way for the thumbnail cache.
     */
    public final HashSet pendingThumbnailIds;

    public BaseContactPhotoManager() {
        // The memory class is in megabytes, so multiplying by 1048576 gives bytes. With 256 MB
        // this is 268435456 bytes, so thumbnails get 26843545 bytes (a tenth) and profile photos
        // get 13421772 bytes (a twentieth).
        int memoryClassBytes = (int) (long) (ActivityUtils.getMemoryClass() * 1048576);
        int temp1 = (int)(memoryClassBytes / 10);
        int temp2 = (int)(memoryClassBytes / 20);
        AppLog.info("BaseContactPhotoManager", "BaseContactPhotoManager", LogMessageFormatter.format(temp1, temp2, "Initializing photo caches. thumbnailsCacheSize=", "; profilePhotosCacheSize="));
        this.pendingThumbnailIds = new HashSet<>();
        this.pendingProfileIds = new HashSet<>();
        this.thumbnailCache = new BitmapLruCache(temp1);
        this.profilePhotoCache = new BitmapLruCache(temp2);
        this.photoListeners = ListUtils.newSet();
        this.contactListeners = new ConcurrentHashMap<>();
        WmcApplication.lowMemoryNotifier.register(this);
    }

    /**
     * A bitmap counts as large enough when both sides reach 80% of the target size; for a 100x100
     * target, each side must be at least 80.
     */
    public static boolean isLargeEnough(Bitmap bitmap, ColorResolver sizedImageResolver) {
        return bitmap.getHeight() >= (sizedImageResolver.height * 0.8F) && bitmap.getWidth() >= (sizedImageResolver.width * 0.8F);
    }

    public final void updatePhoto(long id, ContactPhoto p) {
        long contactId = id;
        HashSet presentProfileIds = this.pendingProfileIds;
        BitmapLruCache cache = this.profilePhotoCache;
        // A null photo marks the id as having none and removes any cached profile photo.
        if (p == null) {
            presentProfileIds.add(id);
            cache.remove(contactId);
        } else {
            // Non-square photos are cropped to a square before they are compared or stored.
            if (p.bitmap.getWidth() != p.bitmap.getHeight()) {
                p.bitmap = BitmapHelper.cropToSquare(p.bitmap);
            }
            ContactPhoto currentPhoto = (ContactPhoto)cache.get(id);
            if (currentPhoto != null) {
                // An equal bitmap is not stored again; listeners are still notified at the end.
                if (!p.bitmap.sameAs(currentPhoto.bitmap)) {
                    presentProfileIds.remove(contactId);
                    cache.put(contactId, p);
                }
            } else {
                presentProfileIds.remove(contactId);
                cache.put(contactId, p);
            }
            // A thumbnail is derived only when none is cached. The profile bitmap is used as is
            // when it is no wider than the avatar width, and is scaled down otherwise.
            if (this.thumbnailCache.get(contactId) == null) {
                Lazy defaultAvatarWidth = ContactUtils.avatarWidth;
                Bitmap scaledBitmap;
                if (((Number)defaultAvatarWidth.getValue()).intValue() >= p.bitmap.getWidth()) {
                    scaledBitmap = p.bitmap;
                } else {
                    scaledBitmap = BitmapHelper.scale(p.bitmap, ((Number)defaultAvatarWidth.getValue()).intValue(), ((Number)ContactUtils.avatarHeight.getValue()).intValue(), true);
                }
                boolean isNew;
                if (scaledBitmap != null) {
                    isNew = true;
                } else {
                    isNew = false;
                }
                ContactPhoto scaledPhoto = new ContactPhoto(scaledBitmap, true, isNew);
                // cachePhoto notifies listeners itself, so a new thumbnail leads to two
                // notifications for the same id, counting the one at the end of this method.
                cachePhoto(contactId, scaledPhoto);
            }
        }
        this.notifyPhotoChanged(contactId);
    }

    public final void cachePhoto(long id, ContactPhoto photo) {
        long contactId = id;
        BitmapLruCache cache = this.thumbnailCache;
        HashSet presentThumbnailIds = this.pendingThumbnailIds;
        if (photo == null) {
            presentThumbnailIds.add(contactId);
            cache.remove(contactId);
        } else {
            if (photo.bitmap.getWidth() != photo.bitmap.getHeight()) {
                photo.bitmap = BitmapHelper.cropToSquare(photo.bitmap);
            }
            presentThumbnailIds.remove(contactId);
            cache.put(contactId, photo);
        }
        this.notifyPhotoChanged(contactId);
    }

    public final void clearCaches() {
        CopyOnWriteArrayList contactChangeObservers = WmcApplication.lowMemoryNotifier.observers;
        // Unregisters from the low-memory notifier, so clearCaches is meant for teardown rather
        // than a temporary flush.
        if (contactChangeObservers.contains(this)) {
            contactChangeObservers.remove(this);
        }
        this.thumbnailCache.evictAll();
        this.profilePhotoCache.evictAll();
        this.pendingThumbnailIds.clear();
        this.pendingProfileIds.clear();
        this.photoListeners.clear();
        this.contactListeners.clear();
    }

    public final void notifyPhotoChanged(long id) {
        long contactId = id;
        Iterator contactListeners = this.contactListeners.entrySet().iterator();
        while (contactListeners.hasNext()) {
            Map.Entry contactListener = (Map.Entry)(contactListeners.next());
            // Per-contact listeners get the change only if their id list holds this id; global
            // listeners always get it afterwards.
            if (((List)contactListener.getValue()).contains(contactId)) {
                ((ContactPhotoListener)contactListener.getKey()).onContactPhotoChanged(contactId);
            }
        }
        Iterator photoChangedObservers = this.photoListeners.iterator();
        while (photoChangedObservers.hasNext()) {
            ((ContactPhotoListener)photoChangedObservers.next()).onContactPhotoChanged(contactId);
        }
    }

    public final void addContactListener(long contactId, ContactPhotoListener nested) {
        ContactPhotoListener photoCallback = nested;
        ConcurrentHashMap contactListeners = this.contactListeners;
        // The first id for a listener creates a copy-on-write list. Later ids are appended,
        // duplicates included.
        List registeredIds = (List)contactListeners.get(photoCallback);
        if (registeredIds != null) {
            registeredIds.add(contactId);
        } else {
            CopyOnWriteArrayList newIdList = new CopyOnWriteArrayList();
            newIdList.add(contactId);
            contactListeners.put(photoCallback, newIdList);
        }
    }

    @Override
    public final void onLowMemory() {
        BitmapLruCache thumbnailCache = this.thumbnailCache;
        // size() sums sizeOf over entries, which is bytes here, so the logged figure is the memory
        // about to be freed. The pending id sets are kept.
        int thumbnailCacheSize = thumbnailCache.size();
        BitmapLruCache profileCache = this.profilePhotoCache;
        AppLog.info("BaseContactPhotoManager", "onLowMemory", "Cleaning contact photos cache: " + (thumbnailCacheSize + profileCache.size()) + " bytes will be released");
        thumbnailCache.evictAll();
        profileCache.evictAll();
    }

    /**
     * An LRU cache whose capacity counts bitmap bytes rather than entries, because sizeOf is
     * overridden.
     */
    public static final class BitmapLruCache extends LruCache<Long, ContactPhoto> {

        public BitmapLruCache(int size) {
            super(size);
        }

        @Override
        public final int sizeOf(Long key, ContactPhoto value) {
            ContactPhoto photo = value;
            return BitmapHelper.getByteCount(photo.bitmap);
        }
    }
}
