package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

import java.util.Map;

/**
 * Result holder carrying only the individual number.
 */
public class ResultIndividualNumber {
    @z95("processed_result_type")
    @u42
    public final String processedResultType;

    @z95("ticket_period")
    @u42
    public Integer ticketPeriod;

    @z95("processed_result")
    @u42
    public ResultIndividualNumberProcessed processedResult;

    public ResultIndividualNumber() {
        this.processedResultType = "get_individual_number";
        // Starts at 10, the same default as every other result class.
        this.ticketPeriod = 10;
        this.processedResult = new ResultIndividualNumberProcessed();
    }

    /**
     * A missing "individualNumber" key leaves the field null instead of "". A non-String value
     * throws ClassCastException.
     */
    public void set(final Map stringMap) {
        this.processedResult.individualNumber = (String)stringMap.get("individualNumber");
    }
}
