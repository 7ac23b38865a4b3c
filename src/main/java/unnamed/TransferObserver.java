package unnamed;

/**
 * Observes the transfers of a {@link SmsLatchingManager}, added and removed through its
 * addObserver and removeObserver.
 */
public interface TransferObserver {
}
