/*
 * View binding for a list layout with an empty-state header, a container, a list and a nested app
 * bar binding. bind looks up each child by id within the given root. The root must be a
 * RelativeLayout, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final ListHeaderBinding header;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ListRecyclerView list;
    @NonNull
    public final RelativeLayout root;
    /**
     * Bound from the view with id list_layout_app_bar.
     */
    @NonNull
    public final EmptyStateBinding emptyState;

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

    /**
     * Binds the views of a list layout (R.layout.backup_list_fragment): the header with the empty
     * state, the container of the list, the list and the app bar holding the toolbar.
     */
    @NonNull
    public static ListLayoutBinding bind(@NonNull View view) {
        View emptyLayout = view.findViewById(com.ixvano.android.msg.R.id.list_layout_empty_state);
        // The empty-state view is passed twice, as both the first and second argument. The empty
        // image and text follow it.
        ListHeaderBinding header = new ListHeaderBinding(emptyLayout, emptyLayout,
                view.findViewById(com.ixvano.android.msg.R.id.list_layout_empty_image),
                view.findViewById(com.ixvano.android.msg.R.id.list_layout_empty_text));
        // findViewById searches the whole subtree of the root, so each id may sit at any depth
        // under it.
        return new ListLayoutBinding((RelativeLayout) view,
                header,
                view.findViewById(com.ixvano.android.msg.R.id.list_layout_container),
                view.findViewById(com.ixvano.android.msg.R.id.list_layout_list),
                EmptyStateBinding.bind(view.findViewById(com.ixvano.android.msg.R.id.list_layout_app_bar)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the RelativeLayout that bind received as its root.
        return this.root;
    }
}
