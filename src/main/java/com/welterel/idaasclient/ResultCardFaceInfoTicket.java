/*
 * Holds a result tagged get_card_face_info_ticket around a ResultCardFaceInfoProcessed. Apart from
 * the tag, it matches ResultCardFaceInfo.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultCardFaceInfoTicket {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultCardFaceInfoProcessed processedResult;

    /**
     * The tag is final and fixed here, while ticketPeriod and processedResult stay public and can
     * be replaced afterwards.
     */
    public ResultCardFaceInfoTicket() {
        this.processedResultType = "get_card_face_info_ticket";
        this.ticketPeriod = 10;
        this.processedResult = new ResultCardFaceInfoProcessed();
    }

    /**
     * Copies seven camelCase keys into the nested object, and absent keys become null. If
     * processedResult was replaced by null, this throws NullPointerException.
     */
    public void set(final Map stringMap) {
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.expireIn = (String)stringMap.get("expireIn");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.imageAddress = (String)stringMap.get("imageAddress");
        this.processedResult.imageFace = (String)stringMap.get("imageFace");
        this.processedResult.imageName = (String)stringMap.get("imageName");
        this.processedResult.securityCode = (String)stringMap.get("securityCode");
    }
}
