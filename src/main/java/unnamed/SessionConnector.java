package unnamed;

/**
 * Connects the sessions kept by {@link SessionRegistry}; provided lazily to the registry.
 */
public interface SessionConnector {
}
