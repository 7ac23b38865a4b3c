package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the view shown in place of a list when the list is empty.
 */
public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    public final View root;

    /** The screen's toolbar laid out in this view (R.id.toolbar), or the view itself. */
    public final com.ixvano.android.msg.components.toolbar.CustomToolbar toolbar;

    public EmptyStateBinding(@NonNull View root) {
        this.root = root;
        this.toolbar = root instanceof com.ixvano.android.msg.components.toolbar.CustomToolbar
                ? (com.ixvano.android.msg.components.toolbar.CustomToolbar) root
                : root.findViewById(com.ixvano.android.msg.R.id.toolbar);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View view) {
        return new EmptyStateBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
