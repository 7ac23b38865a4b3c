package unnamed;

/**
 * Receives the places that a text search found ({@link PlacesRequestHandler}).
 */
public interface SearchSuccessCallback {
}
