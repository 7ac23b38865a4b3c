package unnamed;

/**
 * Details reported when a transfer completes.
 */
public interface TransferResult {
}
