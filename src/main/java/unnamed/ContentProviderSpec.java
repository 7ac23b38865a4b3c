package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * A key/value content provider to read: the resolver to query it with and its content uri. Its rows
 * are read with {@link #PROJECTION}, the key column first and the value column second.
 */
public final class ContentProviderSpec {
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String[] PROJECTION = {COLUMN_KEY, COLUMN_VALUE};

    @NonNull
    public final ContentResolver resolver;
    @NonNull
    public final Uri uri;

    public ContentProviderSpec(@NonNull ContentResolver resolver, @NonNull Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
