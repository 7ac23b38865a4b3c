package unnamed;

/**
 * Receives the photos that a {@link ContactPhotoTask} loads, one call per requested contact and
 * size; the photo is null when the contact has none or it could not be decoded.
 */
public interface PhotoCallbackHolder {
    void onPhotoLoaded(long contactId, ContactPhoto photo);
}
