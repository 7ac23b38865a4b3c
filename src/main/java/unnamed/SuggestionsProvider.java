package unnamed;

/**
 * Gives place suggestions for what the user types ({@link PlacesRequestHandler#requestSuggestions}).
 */
public interface SuggestionsProvider {

    /** Receives the suggestions for a query. */
    interface Callback {
    }
}
