package unnamed;

/** A notice about a multimedia message transfer. */
public class TransferNotice {
}
