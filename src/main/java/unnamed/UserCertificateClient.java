package unnamed;

/**
 * The identity client's user certificate service.
 */
public interface UserCertificateClient {
    /** Gives the user certificate ticket as JSON. */
    interface TicketSupplier {
        String getTicketJson();
    }
}
