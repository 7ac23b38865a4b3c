package unnamed;

import androidx.annotation.NonNull;

/**
 * An image search screen written with an {@link ItemBuilder}, which is the grid's adapter.
 */
public abstract class SearchFragmentBase extends BaseImageSearchFragment {

    /** The grid's adapter. */
    public abstract ItemBuilder<?, ?> createItemBuilder();

    @NonNull
    @Override
    public final BaseImageAdapter<?, ?> createAdapter() {
        return createItemBuilder();
    }
}
