package unnamed;

/**
 * Observes the transfers of a {@link TransferListener2}, added and removed through its
 * addObserver and removeObserver.
 */
public interface TransferObserver {
}
