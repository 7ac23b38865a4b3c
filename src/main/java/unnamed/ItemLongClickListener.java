/*
 * Long-click handler for one gallery item view. It looks up the view's current adapter position
 * and reports the item at that position to the gallery's listener.
 */
package unnamed;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final GalleryAdapter adapter;
    public final View itemView;

    public ItemLongClickListener(GalleryAdapter gallery, View view) {
        this.adapter = gallery;
        this.itemView = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        GalleryAdapter gallery = adapter;
        int position = gallery.recyclerView.getChildAdapterPosition(itemView);
        // A negative position means the view has no adapter position right now, for example while
        // it is being removed. Returning false leaves the long press unconsumed.
        if (position < 0) {
            return false;
        }
        GalleryItem item = gallery.items.get(position);
        gallery.listener.onItemLongClick(item, position);
        return true;
    }
}
