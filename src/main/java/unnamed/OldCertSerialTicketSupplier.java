/*
 * Gives an IdaasRequest its ticket as JSON: the params map is set on a new
 * ResultUserCertOldCertSerialTicket, which JsonConverter turns into a string.
 */
package unnamed;

import com.welterel.idaasclient.ResultUserCertOldCertSerialTicket;

import java.util.HashMap;
import java.util.Map;

public final class OldCertSerialTicketSupplier implements IdaasRequest.TicketSupplier {

    public final Map params;

    public OldCertSerialTicketSupplier(HashMap params) {
        this.params = params;
    }

    /**
     * Builds a new ticket on each call, so the JSON follows what the map holds at that moment.
     */
    @Override
    public final String getTicketJson() {
        // creates ticket from params map
        ResultUserCertOldCertSerialTicket ticket = new ResultUserCertOldCertSerialTicket();
        ticket.set(this.params);

        // serializes Ticket to Json String
        JsonConverter converter = new JsonConverter();

        return converter.toJson(ticket);
    }


}
