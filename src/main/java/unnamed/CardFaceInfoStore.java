package unnamed;

/**
 * Keeps the card face info of the identity client.
 */
public interface CardFaceInfoStore {
    /** Gives the card face info as JSON. */
    interface JsonSupplier {
        String getJson();
    }
}
