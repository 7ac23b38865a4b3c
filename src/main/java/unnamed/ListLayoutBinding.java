package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * Holds the views of the list layout, which has a header, a container, the recycler list and an
 * empty state.
 */
public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final ListHeaderBinding header;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ListRecyclerView list;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final EmptyStateBinding emptyState;

    /**
     * Every argument is required; the root is returned by getRoot().
     */
    public ListLayoutBinding(@NonNull RelativeLayout rootView,
                             @NonNull ListHeaderBinding header,
                             @NonNull RelativeLayout container,
                             @NonNull ListRecyclerView list,
                             @NonNull EmptyStateBinding emptyState) {
        this.root = rootView;
        this.header = header;
        this.container = container;
        this.list = list;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }
}
