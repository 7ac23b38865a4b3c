package unnamed;

/**
 * An identity client request.
 */
public interface IdaasRequest {
    /** Gives the ticket of the request as JSON. */
    interface TicketSupplier {
        String getTicketJson();
    }
}
