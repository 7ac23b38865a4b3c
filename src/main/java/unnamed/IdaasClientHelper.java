package unnamed;

/**
 * The identity client's request helper.
 */
public interface IdaasClientHelper {
    /** Gives the request payload as JSON. */
    interface PayloadSerializer {
        String serialize();
    }
}
