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

    public EmptyStateBinding(@NonNull View root) {
        this.root = root;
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
