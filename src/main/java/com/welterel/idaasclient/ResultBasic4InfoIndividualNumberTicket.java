package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

import java.util.Map;

/**
 * Ticket variant of the individual-number basic result. Its type string is not final and can be
 * reassigned.
 */
public class ResultBasic4InfoIndividualNumberTicket {
    @z95("processed_result_type")
    @u42
    public String processedResultType = "get_basic4info_individual_number_ticket";

    @z95("ticket_period")
    @u42
    public Integer ticketPeriod;

    @z95("processed_result")
    @u42
    public ResultBasic4InfoIndividualNumberProcessed processedResult;

    public ResultBasic4InfoIndividualNumberTicket() {
        // Starts at 10, matching the other result classes.
        this.ticketPeriod = 10;
        this.processedResult = new ResultBasic4InfoIndividualNumberProcessed();
    }

    /**
     * Copies the same five keys as ResultBasic4InfoIndividualNumber. Absent keys become null, and
     * a non-String value throws ClassCastException.
     */
    public void set(final Map stringMap) {
        this.processedResult.address = (String)stringMap.get("address");
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.name = (String)stringMap.get("name");
        this.processedResult.individualNumber = (String)stringMap.get("individualNumber");
    }
}
