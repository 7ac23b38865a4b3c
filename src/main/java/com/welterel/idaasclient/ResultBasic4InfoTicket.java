/*
 * Holds a result tagged get_basic4info_ticket around a ResultBasic4InfoProcessed and matches
 * ResultBasic4Info except for the tag.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultBasic4InfoTicket {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultBasic4InfoProcessed processedResult;

    /**
     * The final tag is fixed here and cannot change later. The ticket period starts at 10 but is
     * public and mutable.
     */
    public ResultBasic4InfoTicket() {
        this.processedResultType = "get_basic4info_ticket";
        this.ticketPeriod = 10;
        this.processedResult = new ResultBasic4InfoProcessed();
    }

    /**
     * Copies four camelCase keys. Absent keys become null, and non-String values throw
     * ClassCastException.
     */
    public void set(final Map stringMap) {
        this.processedResult.address = (String)stringMap.get("address");
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.name = (String)stringMap.get("name");
    }
}
