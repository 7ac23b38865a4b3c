package unnamed;

/** A screen that can go back to the list it was opened from (run by {@link UiTaskRunnable2}, action 3). */
public interface NavigationTarget {
    /** Leaves this screen and shows the list again. */
    void navigateBackToList();
}
