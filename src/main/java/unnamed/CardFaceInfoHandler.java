package unnamed;

/**
 * Handles the card face info result of the identity client.
 */
public interface CardFaceInfoHandler {
    /** Gives the card face info ticket as JSON. */
    interface JsonProvider {
        String toJson();
    }
}
