package unnamed;

/**
 * Receives the images loaded for a place ({@link PlacesRequestHandler}).
 */
public interface ImageResult {
}
