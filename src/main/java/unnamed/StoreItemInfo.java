package unnamed;

import androidx.annotation.Nullable;

/**
 * The store's description of an item (a sticker package): what it is, what it costs, its version
 * and dates, and whether all its contents are known ({@link #isComplete}).
 */
public class StoreItemInfo {

    /** The item's state in the store (0 unknown). */
    public int status;
    /** The kind of item, as the store names it. */
    @Nullable
    public String type;
    @Nullable
    public String title;
    @Nullable
    public String icon;
    @Nullable
    public String id;
    @Nullable
    public String url;
    /** Who provides the item, or null. */
    @Nullable
    public Object provider;
    /** What the item costs; 0 for a free item. */
    public double price;
    @Nullable
    public String thumbnail;
    @Nullable
    public String version;
    @Nullable
    public java.util.Date expirationDate;
    @Nullable
    public java.util.Date shareUntilDate;
    public boolean mandatoryUpdate;
    @Nullable
    public String description;
    public boolean isNew;
    public boolean isFullPackage;
    /** Whether every part of the item (its contents) is known. */
    public boolean isComplete;
    /** The catalogue labels the item is listed under ("new", "top"...). */
    public java.util.List<String> labels = new java.util.ArrayList<>();

    public StoreItemInfo(int status) {
        this.status = status;
    }

    /** Whether the item is free. */
    /** When sharing the item ends ({@link #shareUntilDate}, else {@link #expirationDate}), or null for never. */
    @Nullable
    public java.util.Date getExpiresAt() {
        return shareUntilDate != null ? shareUntilDate : expirationDate;
    }

    public boolean isFree() {
        return price <= 0;
    }

    @Override
    public String toString() {
        return "StoreItemInfo{id=" + id + ", version=" + version + ", status=" + status + "}";
    }
}
