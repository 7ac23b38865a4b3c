package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Inflates layouts with the inflater of a parent view's context.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    /**
     * Inflates {@code layout} with the inflater of {@code parent}'s context.
     *
     * @param root         Parent whose layout parameters the new view gets, or null.
     * @param attachToRoot Whether the new view is added to {@code root}.
     */
    @NonNull
    public static View inflate(@NonNull ViewGroup parent, @LayoutRes int layout, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
