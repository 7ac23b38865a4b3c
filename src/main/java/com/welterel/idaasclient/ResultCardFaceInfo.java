/*
 * Holds a result tagged get_card_face_info whose nested ResultCardFaceInfoProcessed carries seven
 * card fields, which set fills from a map.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultCardFaceInfo {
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
     * Builds a fresh nested object so that set can write into it without a null check.
     */
    public ResultCardFaceInfo() {
        this.processedResultType = "get_card_face_info";
        this.ticketPeriod = 10;
        this.processedResult = new ResultCardFaceInfoProcessed();
    }

    /**
     * Maps camelCase keys such as imageFace and expireIn onto fields whose annotations use
     * image_face and expire_in. For example, a map lacking imageFace leaves that field null
     * instead of empty.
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
