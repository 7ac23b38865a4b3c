package unnamed;

/**
 * Told the size of a view once it is laid out (see {@link SheetAnimator}). Callers name the
 * callback in two ways: {@link #onSizeChanged} (the one {@link SheetAnimator} calls) passes the
 * size on to {@link #onSizeReady}; a listener overrides the form it uses.
 */
public interface SizeListener {

    default void onSizeChanged(int width, int height) {
        onSizeReady(width, height);
    }

    default void onSizeReady(int width, int height) {
    }

    /**
     * The panels of the location screen are to slide to their new heights: the sliding panel of
     * entries ({@code currentContactsHeight}) and the location's details ({@code currentLocationHeight}).
     */
    default void animatePanels(int currentContactsHeight, int currentLocationHeight) {
    }
}
