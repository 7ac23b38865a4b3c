package unnamed;

import com.welterel.idaasclient.ResultSignCertTicket;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link SignCertTicketProvider} class implements {@link TicketSupplier} to build a sign certification ticket
 * from the given parameters and return it as JSON.
 */
public final class SignCertTicketProvider implements TicketSupplier {

    public final Map params;

    public SignCertTicketProvider(final HashMap params) {
        this.params = params;
    }

    @Override
    public String getSignedTicket() {
        ResultSignCertTicket resultSignCertTicket = new ResultSignCertTicket();
        // Every entry of the parameter map is copied into the ticket before it is turned into
        // JSON.
        resultSignCertTicket.set(params);
        return new JsonConverter().toJson(resultSignCertTicket);
    }
}
