/*
 * Ticket supplier that builds a new ResultUserCertTicket from the stored field map on each call
 * and returns it serialized to JSON.
 */
package unnamed;

import com.welterel.idaasclient.ResultUserCertTicket;

import java.util.HashMap;
import java.util.Map;

public final class CertTicketSupplier implements UserCertificateClient.TicketSupplier {

  public final Map ticketFields;

  public CertTicketSupplier(final HashMap ticketFields) {
    this.ticketFields = ticketFields;
  }

  @Override
  public final String getTicketJson() {
    final ResultUserCertTicket ticket = new ResultUserCertTicket();
    ticket.set(ticketFields);

    return new JsonConverter().toJson(ticket);
  }
}
