package unnamed;

/**
 * A {@link JunkListener} under the name some screens implement; the same listener.
 */
public interface JunkStateListener extends JunkListener {
}
