package unnamed;

/** Told that all the messages of a chat were marked as displayed. */
public interface DisplayedStateListener {
    void onMarkAllDisplayed();
}
