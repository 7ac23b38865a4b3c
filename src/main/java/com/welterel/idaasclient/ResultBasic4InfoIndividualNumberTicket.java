/*
 * Holds a result tagged get_basic4info_individual_number_ticket. It has the same shape and set
 * mapping as ResultBasic4InfoIndividualNumber and reuses its processed type, so only the tag
 * string differs.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultBasic4InfoIndividualNumberTicket {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public String processedResultType = "get_basic4info_individual_number_ticket";

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultBasic4InfoIndividualNumberProcessed processedResult;

    public ResultBasic4InfoIndividualNumberTicket() {
        this.ticketPeriod = 10;
        this.processedResult = new ResultBasic4InfoIndividualNumberProcessed();
    }

    /**
     * Overwrites all five nested fields from the map, so a missing key sets its field to null.
     * processedResult must not have been replaced by null beforehand.
     */
    public void set(final Map stringMap) {
        this.processedResult.address = (String)stringMap.get("address");
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.name = (String)stringMap.get("name");
        this.processedResult.individualNumber = (String)stringMap.get("individualNumber");
    }
}
