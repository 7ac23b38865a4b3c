package unnamed;

/**
 * Receives the places near a location ({@link PlacesRequestHandler}).
 */
public interface LocationSearchCallback {
}
