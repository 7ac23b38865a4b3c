package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Asks the gallery for more items when the grid is scrolled to within a page of its end. */
public final class GalleryScrollListener extends RecyclerView.OnScrollListener {
    public final GalleryFragment fragment;
    public final int pageSize;

    public GalleryScrollListener(GalleryFragment fragment, int pageSize) {
        this.fragment = fragment;
        this.pageSize = pageSize;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || fragment.presenter == null) {
            return;
        }
        int last = fragment.recyclerView.getLayoutManager().findLastVisibleItemPosition();
        if (last >= recyclerView.getAdapter().getItemCount() - pageSize / 2) {
            fragment.presenter.requestMoreItems();
        }
    }
}
