package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of a list's header, which shows the empty state (an image and a text in a
 * layout) while the list has no items.
 */
public final class ListHeaderBinding implements ViewBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View emptyStateLayout;
    @NonNull
    public final ImageView emptyStateImage;
    @NonNull
    public final TextView emptyStateText;

    public ListHeaderBinding(@NonNull View root, @NonNull View emptyStateLayout,
                             @NonNull ImageView emptyStateImage, @NonNull TextView emptyStateText) {
        this.root = root;
        this.emptyStateLayout = emptyStateLayout;
        this.emptyStateImage = emptyStateImage;
        this.emptyStateText = emptyStateText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
