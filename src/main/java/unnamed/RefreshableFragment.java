package unnamed;

/** A screen that can draw its toolbar and its content again. */
public interface RefreshableFragment {

    /** Draws the toolbar again. */
    default void refreshToolbar() {
    }

    /** Draws the content again. */
    default void refreshContent() {
    }

    /** Draws the toolbar and the content again. */
    default void refresh() {
        refreshToolbar();
        refreshContent();
    }
}
