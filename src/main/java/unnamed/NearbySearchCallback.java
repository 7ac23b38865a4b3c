package unnamed;

/**
 * Receives the places near the current position ({@link PlacesRequestHandler}).
 */
public interface NearbySearchCallback {
}
