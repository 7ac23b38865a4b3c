/*
 * Holds the views of a list layout: the root LinearLayout, which getRoot returns, and the
 * ListRecyclerView inside it, both final and annotated non-null.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * View binding for a list layout: a LinearLayout root holding a ListRecyclerView.
 */
public final class TermsAndConditionsFragmentBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ListRecyclerView recyclerView;

    /**
     * Only stores the two views it is given; it does no lookup or inflation itself.
     */
    public TermsAndConditionsFragmentBinding(@NonNull final LinearLayout rootView, @NonNull final ListRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
