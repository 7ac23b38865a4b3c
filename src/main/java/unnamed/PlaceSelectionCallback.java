package unnamed;

/**
 * Told of the details of the place that was picked ({@link PlacesRequestHandler}).
 */
public interface PlaceSelectionCallback {
}
