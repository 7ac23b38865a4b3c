package unnamed;

/**
 * Handles the user certificate result of the identity client.
 */
public interface UserCertHandler {
    /** Gives the user certificate result as JSON. */
    interface JsonSource {
        String toJson();
    }
}
