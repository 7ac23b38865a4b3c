package unnamed;

/**
 * The behaviour a {@link ToggleFlag} is paired with; its callers use only the type.
 */
public interface ToggleDelegate {
}
