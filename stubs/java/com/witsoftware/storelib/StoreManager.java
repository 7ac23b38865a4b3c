// Stand-in for the maker's store/billing library (not served by any registry): a local sticker store with no billing backend, so nothing is ever purchased.
package com.witsoftware.storelib;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * There is no store server behind this stand-in: the owned-packages request finds nothing, so every
 * package stays unpaid.
 * Request types: 0 fetches the owned packages, 1 deletes a package from the user's catalog,
 * 2 uninstalls a package.
 */
public final class StoreManager {

    private static final StoreManager INSTANCE = new StoreManager();

    private final Set<Object> listeners = new CopyOnWriteArraySet<>();
    private final Map<String, Integer> itemStatus = new HashMap<>();
    private long packagesSeenAt;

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
