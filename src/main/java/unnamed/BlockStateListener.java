package unnamed;

/**
 * A {@link BlackListListener} under the name some callers implement; the same listener.
 */
public interface BlockStateListener extends BlackListListener {
}
