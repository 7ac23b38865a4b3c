package unnamed;

/**
 * Told when a contact asked for with a {@link ContactLoadRequest} has been read from the address
 * book; the contact is null when it could not be read.
 */
public interface ContactLoadCallback {

    /** The contact has been read, or null if it does not exist or could not be read. */
    void onContactLoaded(Contact contact);
}
