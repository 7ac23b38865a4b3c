/*
 * Holds a result whose type tag is fixed to get_basic4info, with a ticket period that starts at 10
 * and a nested ResultBasic4InfoProcessed. The set method fills that nested object from a map with
 * camelCase keys, while the annotations hold snake_case names.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultBasic4Info {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultBasic4InfoProcessed processedResult;

    public ResultBasic4Info() {
        this.processedResultType = "get_basic4info";
        this.ticketPeriod = 10;
        this.processedResult = new ResultBasic4InfoProcessed();
    }

    /**
     * Copies four keys. A missing key comes back as null and replaces the empty-string default,
     * and a non-String value throws ClassCastException.
     */
    public void set(final Map stringMap) {
        this.processedResult.address = (String)stringMap.get("address");
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.name = (String)stringMap.get("name");
    }
}
