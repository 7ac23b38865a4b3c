package unnamed;

/**
 * A connection to a remote api; its {@link Callbacks} are the listeners that hear about the
 * connection's requests.
 */
public interface ApiConnection {

    /**
     * Base of the listeners that a connection reports to.
     */
    interface Callbacks {
    }
}
