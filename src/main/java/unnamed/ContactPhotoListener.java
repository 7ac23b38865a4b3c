package unnamed;

/**
 * Told when the cached photo of a contact changes ({@link BaseContactPhotoManager}).
 */
public interface ContactPhotoListener {
    void onContactPhotoChanged(long contactId);
}
