/*
 * Holds one shared Strand created from the empty string when the class is initialized.
 */
package unnamed;

import android.util.LruCache;

public final class EmptyValues {
    @NonNull2
    public static final Strand empty;

    static {
        LruCache<String, Strand> cache = Strand.cache;
        empty = Strand.StrandFactory.create("");
    }
}
