package unnamed;

/**
 * The identity client's individual number service.
 */
public interface IndividualNumberClient {
    /** Gives the individual number ticket as JSON. */
    interface TicketSupplier {
        String getTicketJson();
    }
}
