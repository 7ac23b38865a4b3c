package unnamed;

/** Scrolls the gallery's grid to the item at {@code index}. */
public final class ScrollToItemRunnable implements Runnable {
    public final GalleryFragment fragment;
    public final int index;

    public ScrollToItemRunnable(GalleryFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        if (fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(index);
        }
    }
}
