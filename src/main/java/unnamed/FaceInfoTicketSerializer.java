/*
 * Wraps a face info ticket so the client helper can get its JSON form on demand.
 */
package unnamed;

import com.welterel.idaasclient.ResultCardFaceInfoTicket;

public final class FaceInfoTicketSerializer implements IdaasClientHelper.PayloadSerializer {
    public final ResultCardFaceInfoTicket ticket;

    public FaceInfoTicketSerializer(ResultCardFaceInfoTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public final String serialize() {
        // A new converter is made for each call, and the ticket is turned to JSON only when
        // serialize runs.
        return new JsonConverter().toJson(this.ticket);
    }
}
