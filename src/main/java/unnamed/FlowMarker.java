package unnamed;

/**
 * Marks a helper that builds or adapts flows.
 */
public interface FlowMarker {
}
