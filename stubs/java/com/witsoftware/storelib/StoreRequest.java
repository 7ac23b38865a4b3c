// Stand-in for the maker's store/billing library (not served by any registry).
package com.witsoftware.storelib;

/** A request to the store, kept until the store can run it: its type (see StoreManager) and package. */
public final class StoreRequest {
    public final int type;
    public final String packageName;

    public StoreRequest(int type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "StoreRequest{type=" + type + ", packageName=" + packageName + "}";
    }
}
