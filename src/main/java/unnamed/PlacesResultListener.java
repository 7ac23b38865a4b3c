package unnamed;

/**
 * Receives the results of the places requests ({@link PlacesRequestHandler}).
 */
public interface PlacesResultListener {
}
