/*
 * Queries the provider's URI with the shared projection and collects the rows into a map from the
 * first column's string to the second's, closing the cursor afterwards.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads key/value rows of a content provider.
 */
public final class ContentResolverMapReader
{
    public final ContentProviderSpec provider;

    public ContentResolverMapReader(final ContentProviderSpec provider)
    {
        this.provider = provider;
    }

    /**
     * Reads the provider and maps the first column to the second one.
     *
     * @return map of the rows, empty if nothing could be read
     */
    @NonNull
    public final Object queryAsMap()
    {
        final ContentResolver resolver = provider.resolver;
        final String[] projection = ContentProviderSpec.PROJECTION;

        // Selection, arguments and sort order are all null, so all rows are requested in the
        // provider's default order.
        final Cursor cursor = resolver.query(provider.uri, projection, null, null, null);

        return getData(cursor);
    }

    @NonNull
    private Map<String, String> getData(final Cursor cursor)
    {
        if (cursor == null)
        {
            return Collections.emptyMap();
        }
        try
        {
            final int count = cursor.getCount();
            if (count == 0)
            {
                return Collections.emptyMap();
            }

            // Up to 256 rows use a compact ArrayMap; above that, a HashMap with load factor 1.0 is
            // requested with the row count as capacity, e.g. 300 rows ask for capacity 300.
            final Map<String, String> map = count <= 256 ? new ArrayMap<>(count) : new HashMap<>(count, 1.0f);
            while (cursor.moveToNext())
            {
                // A repeated key keeps the value from its last row.
                map.put(cursor.getString(0), cursor.getString(1));
            }
            return map;
        }
        finally
        {
            // Runs on every path, including the empty result.
            cursor.close();
        }
    }
}
