/*
 * Serializes the held individual-number ticket card-face result to JSON each time the
 * CardFaceInfoHandler asks its JsonProvider for a string.
 */
package unnamed;

import com.welterel.idaasclient.ResultCardFaceInfoIndividualNumberTicket;

public final class CardFaceInfoJsonProvider implements CardFaceInfoHandler.JsonProvider {
    public final ResultCardFaceInfoIndividualNumberTicket info;

    public CardFaceInfoJsonProvider(ResultCardFaceInfoIndividualNumberTicket info) {
        this.info = info;
    }

    @Override
    public String toJson() {
        return new JsonConverter().toJson(info);
    }
}
