package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The row of a store item's page that shows the item's labels; a click on a label opens the
 * catalogue of that label ({@link ClickHandler}) from the item's {@link #fragment}.
 */
public final class StoreLabelsHolder extends RecyclerView.ViewHolder {

    /** The store item page the row is shown in. */
    public final Fragment fragment;

    public StoreLabelsHolder(View itemView, Fragment fragment) {
        super(itemView);
        this.fragment = fragment;
    }
}
