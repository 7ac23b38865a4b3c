package unnamed;

/** Told whether a contact was marked as favourite (starred) or not. */
public interface StarredToggleCallback {
    void onStarredToggled(boolean starred, boolean isSuccess);
}
