/*
 * Holds a result tagged get_individual_number_ticket around the same
 * ResultIndividualNumberProcessed that ResultIndividualNumber uses.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultIndividualNumberTicket {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultIndividualNumberProcessed processedResult;

    public ResultIndividualNumberTicket() {
        this.processedResultType = "get_individual_number_ticket";
        this.ticketPeriod = 10;
        this.processedResult = new ResultIndividualNumberProcessed();
    }

    /**
     * Reads only individualNumber. For example, a map holding individualNumber and name stores the
     * number and ignores name.
     */
    public void set(final Map stringMap) {
        this.processedResult.individualNumber = (String)stringMap.get("individualNumber");
    }
}
