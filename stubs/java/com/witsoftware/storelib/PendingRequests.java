// Stand-in for the maker's store/billing library (not served by any registry).
package com.witsoftware.storelib;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The store requests waiting until the store is ready: the packages to delete from the user's
 * catalog, the packages to uninstall, and other requests.
 */
public final class PendingRequests {
    public final Set<String> deleteSet = new CopyOnWriteArraySet<>();
    public final Set<String> uninstallSet = new CopyOnWriteArraySet<>();
    public final List<StoreRequest> requests = new CopyOnWriteArrayList<>();
}
