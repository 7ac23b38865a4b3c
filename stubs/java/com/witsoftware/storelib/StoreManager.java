// Stand-in for the maker's store/billing library (not served by any registry): a local sticker store with no billing backend, so nothing is ever purchased.
package com.witsoftware.storelib;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The store server's small replacement: it offers the packages of its catalogue ({@link #getCatalog})
 * and serves their sticker images as placeholder pictures ({@link #download}). There is no billing
 * behind it: the owned-packages request finds nothing, a paid package stays unpaid and only free
 * packages are given.
 * Request types: 0 fetches the owned packages, 1 deletes a package from the user's catalog,
 * 2 uninstalls a package.
 */
public final class StoreManager {

    private static final StoreManager INSTANCE = new StoreManager();

    private final Set<Object> listeners = new CopyOnWriteArraySet<>();
    private final Map<String, Integer> itemStatus = new HashMap<>();
    private long packagesSeenAt;

    /** The packages the store offers. */
    private final List<StorePackage> catalog = Arrays.asList(
            new StorePackage("summer", "Summer Fun", "Sun, sea and ice cream.", 0, "new", "Fun", "sun,ice_cream,beach", ""),
            new StorePackage("kittens", "Kittens", "Playful kittens for every mood.", 0, "top,recommended", "Animals", "sleepy,happy", ""),
            new StorePackage("puppies", "Puppies", "Loyal friends.", 0.99, "top", "Animals", "woof,ball", ""),
            new StorePackage("space", "Space Trip", "Rockets, moons and stars.", 1.99, "new,recommended", "Fun", "rocket,moon", ""),
            new StorePackage("selfies", "Selfie Frames", "Frames for your face.", 0, "new", "Fun", "", "sunglasses,straw_hat"));

    /** A 1x1 PNG, the picture of every sticker the store serves. */
    private static final String PLACEHOLDER = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4f4bhPwAHZALLB0SopwAAAABJRU5ErkJggg==";

    /** True while the owned packages still have to be fetched with request 0. */
    public volatile boolean mRetrieveOwnedPackages = true;

    /** The requests waiting until the store is ready. */
    public final PendingRequests mPendingRequestsHandler = new PendingRequests();

    /** Runs the waiting requests. */
    public final StoreRequestHandler requestHandler = new StoreRequestHandler(this);

    private StoreManager() {
    }

    public static StoreManager getInstance() {
        return INSTANCE;
    }

    /** Registered store listeners. */
    public Set<Object> getListeners() {
        return listeners;
    }

    /** The local store needs no set-up, so it is ready from the start. */
    public boolean isInitialized() {
        return true;
    }

    /** The packages the store offers. */
    public List<StorePackage> getCatalog() {
        return new ArrayList<>(catalog);
    }

    /** The package {@code id} of the catalogue, or null. */
    public StorePackage getPackage(String id) {
        for (StorePackage storePackage : catalog) {
            if (storePackage.id.equals(id)) {
                return storePackage;
            }
        }
        return null;
    }

    /** Whether package {@code id} is the user's: with no billing only a free package is. */
    public boolean isPurchased(String id) {
        StorePackage storePackage = getPackage(id);
        return storePackage != null && storePackage.price <= 0;
    }

    /**
     * Downloads the sticker images of package {@code id} into {@code folder}, one file named by
     * each sticker id; false when the package is unknown or not the user's ({@link #isPurchased}).
     */
    public boolean download(String id, File folder) throws IOException {
        StorePackage storePackage = getPackage(id);
        if (storePackage == null || !isPurchased(id) || !(folder.isDirectory() || folder.mkdirs())) {
            return false;
        }
        List<String> stickers = new ArrayList<>(storePackage.stickers);
        stickers.addAll(storePackage.selfieStickers);
        for (String sticker : stickers) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, sticker))) {
                out.write(Base64.decode(PLACEHOLDER, Base64.DEFAULT));
            }
        }
        return true;
    }

    /** Records that the user has now seen every package the store offers. */
    public synchronized void markPackagesAsSeen() {
        packagesSeenAt = System.currentTimeMillis();
    }

    public synchronized void setItemStatus(int status, String packageId) {
        itemStatus.put(packageId, status);
    }

    public synchronized void sendRequest(int type, String packageName) {
        switch (type) {
            case 0:
                mRetrieveOwnedPackages = false;
                break;
            case 1:
                itemStatus.remove(packageName);
                break;
            case 2:
                itemStatus.remove(packageName);
                break;
            default:
                throw new IllegalArgumentException("Unknown store request type " + type);
        }
    }
}
