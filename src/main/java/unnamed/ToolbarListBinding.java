/*
 * Abstract data binding for a screen with a toolbar, a list and an empty view. The constructor
 * passes the root to ViewDataBinding and keeps each child view as a final field.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * Generated binding class.
 */
public abstract class ToolbarListBinding extends ViewDataBinding {
    @NonNull
    public final ListRecyclerView recyclerView;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final View emptyView;

    public ToolbarListBinding(Object obj, View root, ListRecyclerView listView, RelativeLayout container, CustomToolbar toolbar, View view) {
        // The 0 is ViewDataBinding's count of observable local fields, so no observables are
        // tracked.
        super(obj, root, 0);
        // listView and view are stored as recyclerView and emptyView.
        recyclerView = listView;
        this.container = container;
        this.toolbar = toolbar;
        emptyView = view;
    }

}
