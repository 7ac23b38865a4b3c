package unnamed;

/**
 * Told when the app locale changes, so that locale-dependent caches (date formats, sort orders)
 * can be rebuilt.
 */
public interface LocaleListener {

    /** The app locale has changed. */
    void onLocaleUpdated();
}
