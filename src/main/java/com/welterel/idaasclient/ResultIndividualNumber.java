/*
 * Holds a result tagged get_individual_number whose nested object has a single field,
 * individualNumber.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultIndividualNumber {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultIndividualNumberProcessed processedResult;

    public ResultIndividualNumber() {
        this.processedResultType = "get_individual_number";
        this.ticketPeriod = 10;
        this.processedResult = new ResultIndividualNumberProcessed();
    }

    /**
     * Reads only the individualNumber key and ignores other map entries. A missing key sets the
     * field to null.
     */
    public void set(final Map stringMap) {
        this.processedResult.individualNumber = (String)stringMap.get("individualNumber");
    }
}
