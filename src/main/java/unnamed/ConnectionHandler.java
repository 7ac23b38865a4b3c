package unnamed;

/**
 * Handles an api client's connection on behalf of the {@link #callbacks} that hear its failures.
 */
public final class ConnectionHandler {

    public final ConnectionFailureListener callbacks;

    public ConnectionHandler(ConnectionFailureListener callbacks) {
        this.callbacks = callbacks;
    }
}
