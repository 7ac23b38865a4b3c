/*
 * ListLoader fixed to ListLoaderItem elements. It passes the context and parameters straight to
 * the base.
 */
package unnamed;

import android.content.Context;

public final class ContextualListLoader extends ListLoader<ListLoaderItem> {

    public ContextualListLoader(Context context, ListLoaderParams args) {
        super(context, args);
    }
}
