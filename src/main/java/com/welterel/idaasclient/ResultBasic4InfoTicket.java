package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

import java.util.Map;

/**
 * Same payload as ResultBasic4Info; only the fixed type string differs.
 */
public class ResultBasic4InfoTicket {
    @z95("processed_result_type")
    @u42
    public final String processedResultType;

    @z95("ticket_period")
    @u42
    public Integer ticketPeriod;

    @z95("processed_result")
    @u42
    public ResultBasic4InfoProcessed processedResult;

    public ResultBasic4InfoTicket() {
        this.processedResultType = "get_basic4info_ticket";
        // Starts at 10, the shared default.
        this.ticketPeriod = 10;
        this.processedResult = new ResultBasic4InfoProcessed();
    }

    /**
     * An absent key yields null over the "" default. A non-String value throws ClassCastException.
     */
    public void set(final Map stringMap) {
        this.processedResult.address = (String)stringMap.get("address");
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.name = (String)stringMap.get("name");
    }
}
