/*
 * Loader producing a ListResult, set up entirely by BaseLoader from the context and config.
 */
package unnamed;

import android.content.Context;

public class ListLoader<T> extends BaseLoader<ListResult> {
    public ListLoader(Context context, LoaderConfig loaderConfig) {
        super(context, loaderConfig);
    }
}
