/*
 * Serves clicks for two kinds of views through one listener. Kind 0 opens a link through a
 * LinkItemHolder's fragment. Any other kind reports the clicked gallery item and its adapter
 * position to the GalleryAdapter's listener.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.regex.Matcher;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;

    public ClickListener(int i, Object target, Object data) {
        this.kind = i;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        Object data = this.data;
        // Every kind other than 0 takes the gallery branch, so target must then be a
        // GalleryAdapter and data a View.
        switch (this.kind) {
            case 0:
                Fragment fragment = ((LinkItemHolder) target).fragment;
                // With no fragment there is no activity to open the link from, so the click is
                // dropped.
                if (fragment != null) {
                    // Reads the shared matcher before opening the link.
                    Matcher matcher = UrlHelper.matcher;
                    UrlHelper.open(fragment.getActivity(), (String) data);
                    return;
                }
                return;
            default:
                GalleryAdapter galleryAdapter = (GalleryAdapter) target;
                View itemView = (View) data;
                // The position is resolved at click time, so an item whose position is unknown
                // gives -1 and the click is ignored.
                int childAdapterPosition = galleryAdapter.recyclerView.getChildAdapterPosition(itemView);
                if (childAdapterPosition < 0) {
                    return;
                }
                // The items list must be indexed the same way as the adapter positions.
                GalleryItem galleryItem = galleryAdapter.items.get(childAdapterPosition);
                galleryAdapter.listener.onGalleryItemClick(galleryItem, childAdapterPosition);
                return;
        }
    }
}
