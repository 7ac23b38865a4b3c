package unnamed;

/**
 * Result of marking a contact as favourite (starred) or not: the contact's flag as it now stands
 * and whether the change was made.
 */
public interface ContactFlagCallback {
    void onResult(boolean flagged, boolean success);
}
