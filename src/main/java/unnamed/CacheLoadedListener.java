package unnamed;

/** Told that the sticker cache finished loading. */
public interface CacheLoadedListener {
    void onLoaded();
}
