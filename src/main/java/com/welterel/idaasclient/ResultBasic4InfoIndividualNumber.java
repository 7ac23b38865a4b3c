/*
 * Holds a result tagged get_basic4info_individual_number, pairing a ticket period of 10 with a
 * ResultBasic4InfoIndividualNumberProcessed that set fills from a map.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultBasic4InfoIndividualNumber {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public String processedResultType = "get_basic4info_individual_number";

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultBasic4InfoIndividualNumberProcessed processedResult;

    public ResultBasic4InfoIndividualNumber() {
        this.ticketPeriod = 10;
        this.processedResult = new ResultBasic4InfoIndividualNumberProcessed();
    }

    /**
     * Reads five camelCase keys, including individualNumber, into the nested object. An absent key
     * writes null over the empty default, and a null map throws NullPointerException.
     */
    public void set(final Map stringMap) {
        this.processedResult.address = (String)stringMap.get("address");
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.name = (String)stringMap.get("name");
        this.processedResult.individualNumber = (String)stringMap.get("individualNumber");
    }
}
