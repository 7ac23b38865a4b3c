package unnamed;

import java.util.Date;

/**
 * A sticker package known to the app: the store's description of it ({@link #storeItem}) and its
 * install {@link #state} (see StickerUtils.describeState), when it was downloaded and installed,
 * how it was installed, when it was last used, and whether it is still valid.
 */
public final class StickerPackageInfo {
    public final String id;
    public StoreItemInfo storeItem;
    public Date downloadedDate;
    public Date installationDate;
    public String installType;
    public int state;
    public long lastAccess;
    public boolean isValid;
    /** The package itself, with its stickers, as the store item describes it. */
    public final StickerPackageImpl stickerPackage;

    public StickerPackageInfo(String id, StoreItemInfo storeItem, Date downloadedDate, Date installationDate,
            String installType, int state, long lastAccess, boolean isValid) {
        this.id = id;
        this.storeItem = storeItem;
        this.downloadedDate = downloadedDate;
        this.installationDate = installationDate;
        this.installType = installType;
        this.state = state;
        this.lastAccess = lastAccess;
        this.isValid = isValid;
        this.stickerPackage = new StickerPackage(id, storeItem, state);
    }
}
