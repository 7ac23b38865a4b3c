package unnamed;

/** The transfers of a multimedia message send that are still pending. */
public class TransferStatusInfo {
}
