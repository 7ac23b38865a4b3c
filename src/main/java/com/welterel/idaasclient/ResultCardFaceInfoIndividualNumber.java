/*
 * Holds a result tagged get_card_face_info_individual_number. Its nested
 * ResultCardFaceInfoIndividualNumberProcessed adds imageIndividualNumber to the seven card fields,
 * and set copies all eight from a map.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultCardFaceInfoIndividualNumber {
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
     * Assigns the final tag once here, together with a ticket period of 10 and a nested object
     * whose fields are all empty.
     */
    public ResultCardFaceInfoIndividualNumber() {
        this.processedResultType = "get_card_face_info_individual_number";
        this.ticketPeriod = 10;
        this.processedResult = new ResultCardFaceInfoIndividualNumberProcessed();
    }

    /**
     * Reads each of the eight keys unconditionally, so any absent key overwrites its empty default
     * with null. A value of another type throws ClassCastException at its cast, and the fields
     * copied before it stay written.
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
