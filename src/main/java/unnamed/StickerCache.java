package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sticker packages and stickers read from the database, kept in memory: packages by package
 * id, stickers by sticker id. {@link #loaded} turns true once the database was read.
 */
public final class StickerCache {

    /** The packages, by package id. */
    public final Map<String, StickerPackageInfo> packageMap = new ConcurrentHashMap<>();
    /** The stickers of the packages, by sticker id. */
    public final Map<String, Sticker> stickerMap = new ConcurrentHashMap<>();
    /** Whether the cache was loaded from the database. */
    public volatile boolean loaded;
}
