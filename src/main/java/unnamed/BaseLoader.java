package unnamed;

import android.content.Context;

import androidx.loader.content.Loader;

/**
 * Loader of one kind of result, set up with a {@link LoaderConfig}.
 */
public class BaseLoader<T> extends Loader<T> {
    public final LoaderConfig config;

    public BaseLoader(Context context, LoaderConfig config) {
        super(context);
        this.config = config;
    }
}
