/*
 * Holds a result tagged get_card_face_info_individual_number_ticket and reuses
 * ResultCardFaceInfoIndividualNumberProcessed. It mirrors ResultCardFaceInfoIndividualNumber in
 * every field and mapping and differs only in the tag.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultCardFaceInfoIndividualNumberTicket {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultCardFaceInfoIndividualNumberProcessed processedResult;

    /**
     * Sets the final tag and the defaults. The nested object must exist before set runs, because
     * set writes into it.
     */
    public ResultCardFaceInfoIndividualNumberTicket() {
        this.processedResultType = "get_card_face_info_individual_number_ticket";
        this.ticketPeriod = 10;
        this.processedResult = new ResultCardFaceInfoIndividualNumberProcessed();
    }

    /**
     * The casts run in order, so a non-String imageFace throws after birthday, expireIn, gender
     * and imageAddress have already been copied. Missing keys give null.
     */
    public void set(final Map stringMap) {
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.expireIn = (String)stringMap.get("expireIn");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.imageAddress = (String)stringMap.get("imageAddress");
        this.processedResult.imageFace = (String)stringMap.get("imageFace");
        this.processedResult.imageName = (String)stringMap.get("imageName");
        this.processedResult.securityCode = (String)stringMap.get("securityCode");
        this.processedResult.imageIndividualNumber = (String)stringMap.get("imageIndividualNumber");
    }
}
