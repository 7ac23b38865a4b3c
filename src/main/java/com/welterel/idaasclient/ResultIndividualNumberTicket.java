package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

import java.util.Map;

/**
 * Ticket variant of ResultIndividualNumber with the same one-field payload.
 */
public class ResultIndividualNumberTicket {
    @z95("processed_result_type")
    @u42
    public final String processedResultType;

    @z95("ticket_period")
    @u42
    public Integer ticketPeriod;

    @z95("processed_result")
    @u42
    public ResultIndividualNumberProcessed processedResult;

    public ResultIndividualNumberTicket() {
        this.processedResultType = "get_individual_number_ticket";
        // Starts at 10, the shared default.
        this.ticketPeriod = 10;
        this.processedResult = new ResultIndividualNumberProcessed();
    }

    /**
     * An absent key sets null. A non-String value throws ClassCastException.
     */
    public void set(final Map stringMap) {
        this.processedResult.individualNumber = (String)stringMap.get("individualNumber");
    }
}
