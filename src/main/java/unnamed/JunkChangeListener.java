package unnamed;

/**
 * A {@link JunkListener} under the name some callers implement; the same listener.
 */
public interface JunkChangeListener extends JunkListener {
}
