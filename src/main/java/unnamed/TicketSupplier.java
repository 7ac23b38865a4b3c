package unnamed;

/**
 * Supplies a signed ticket, as JSON, for a certificate request.
 */
public interface TicketSupplier {
    String getSignedTicket();
}
