/*
 * Serializes the ticket given at construction to JSON, with a new converter on each call. The
 * output therefore reflects the ticket's state at call time.
 */
package unnamed;

import com.welterel.idaasclient.ResultIndividualNumberTicket;

/**
 * <p>Provides the serialized {@link ResultIndividualNumberTicket} to the caller.
 */
public final class IndividualNumberTicketSupplier
      implements IndividualNumberClient.TicketSupplier {

   public final ResultIndividualNumberTicket ticket;

    public IndividualNumberTicketSupplier(final ResultIndividualNumberTicket ticket) {
      this.ticket = ticket;
   }

   @Override
   public final String getTicketJson() {
      return new JsonConverter().toJson(ticket);
   }
}
