// Stand-in for the maker's store/billing library (not served by any registry).
package com.witsoftware.storelib;

/** Runs the store requests of a StoreManager. */
public final class StoreRequestHandler {
    private final StoreManager manager;

    StoreRequestHandler(StoreManager manager) {
        this.manager = manager;
    }

    public void handle(StoreRequest request) {
        manager.sendRequest(request.type, request.packageName);
    }
}
