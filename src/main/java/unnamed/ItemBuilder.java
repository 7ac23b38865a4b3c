package unnamed;

import androidx.annotation.NonNull;

/**
 * The grid adapter of a {@link SearchFragmentBase} screen.
 *
 * @param <T> the results' type
 * @param <D> the data source the results come from
 */
public abstract class ItemBuilder<T, D extends WebSearchSource> extends BaseImageAdapter<T, D> {

    public ItemBuilder(@NonNull BaseImageSearchFragment fragment) {
        super(fragment);
    }
}
