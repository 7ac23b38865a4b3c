/*
 * Holds a result tagged check_cert_serial_sign_cert. Its nested
 * ResultSignCertUserCertSerialProcessed holds certificate status plus linking status and linked
 * receipt code.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultSignCertUserCertSerial {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultSignCertUserCertSerialProcessed processedResult;

    /**
     * The nested type declares no constructor, so its fields start null here instead of empty.
     */
    public ResultSignCertUserCertSerial() {
        this.processedResultType = "check_cert_serial_sign_cert";
        this.ticketPeriod = 10;
        this.processedResult = new ResultSignCertUserCertSerialProcessed();
    }

    /**
     * Copies seven keys into the nested object, and calling set again replaces every one. For
     * example, a second map without certStatus resets certStatus to null.
     */
    public void set(final Map stringMap) {
        this.processedResult.certStatus = (String)stringMap.get("certStatus");
        this.processedResult.certRevocationTime = (String)stringMap.get("certRevocationTime");
        this.processedResult.certRevocationReason = (String)stringMap.get("certRevocationReason");
        this.processedResult.certRevocationExpiresIn = (String)stringMap.get("certRevocationExpiresIn");
        this.processedResult.certReceiptCode = (String)stringMap.get("certReceiptCode");
        this.processedResult.linkingResultStatus = (String)stringMap.get("linkingResultStatus");
        this.processedResult.linkedReceiptCode = (String)stringMap.get("linkedReceiptCode");
    }
}
