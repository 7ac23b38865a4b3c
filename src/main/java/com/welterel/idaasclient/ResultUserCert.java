/*
 * Holds a result tagged check_revocation_user_cert whose nested ResultUserCertProcessed receives
 * five certificate status values through set.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultUserCert {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultUserCertProcessed processedResult;

    /**
     * Fixes the final tag, sets the ticket period to 10 and creates the nested object that set
     * writes into.
     */
    public ResultUserCert() {
        this.processedResultType = "check_revocation_user_cert";
        this.ticketPeriod = 10;
        this.processedResult = new ResultUserCertProcessed();
    }

    /**
     * Reads only the five certificate keys and ignores any other entries in the map. A missing key
     * stores null.
     */
    public void set(final Map stringMap) {
        this.processedResult.certStatus = (String)stringMap.get("certStatus");
        this.processedResult.certRevocationTime = (String)stringMap.get("certRevocationTime");
        this.processedResult.certRevocationReason = (String)stringMap.get("certRevocationReason");
        this.processedResult.certRevocationExpiresIn = (String)stringMap.get("certRevocationExpiresIn");
        this.processedResult.certReceiptCode = (String)stringMap.get("certReceiptCode");
    }
}
