package unnamed;

/**
 * Told when a places text search fails ({@link PlacesRequestHandler}).
 */
public interface SearchFailureCallback {
}
