/*
 * View binding for a two-line row: a RelativeLayout root with an icon and title and summary texts,
 * returned by getRoot.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.witsoftware.wmc.uicomponents.font.FontTextView;

/**
 * Generated Binding class.
 */
public final class TwoLineItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final FontTextView summary;
    @NonNull
    public final FontTextView title;
    @NonNull
    public final ImageView icon;

    /**
     * The argument order (root, icon, title, summary) differs from the field order; callers follow
     * this signature.
     */
    public TwoLineItemBinding(@NonNull RelativeLayout root, @NonNull ImageView icon, @NonNull FontTextView title, @NonNull FontTextView summary) {
        this.root = root;
        this.summary = summary;
        this.title = title;
        this.icon = icon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
