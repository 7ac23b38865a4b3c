// Stand-in for the maker's store/billing library (not served by any registry).
package com.witsoftware.storelib;

import java.util.Arrays;
import java.util.List;

/**
 * A sticker package as the store offers it: its name, what it costs (0 free), the catalogue labels
 * it is listed under ("new", "top", "recommended"), its category and the ids of its stickers and of its
 * selfie stickers (none when empty).
 */
public final class StorePackage {
    public final String id;
    public final String title;
    public final String description;
    public final double price;
    public final List<String> labels;
    public final String category;
    public final List<String> stickers;
    public final List<String> selfieStickers;

    public StorePackage(String id, String title, String description, double price, String labels, String category,
            String stickers, String selfieStickers) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.price = price;
        this.labels = Arrays.asList(labels.split(","));
        this.category = category;
        this.stickers = ids(stickers);
        this.selfieStickers = ids(selfieStickers);
    }

    private static List<String> ids(String ids) {
        return ids.isEmpty() ? Arrays.asList() : Arrays.asList(ids.split(","));
    }
}
