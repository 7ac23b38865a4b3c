/*
 * Holds a result tagged check_old_cert_serial_sign_cert. Its nested
 * ResultSignCertOldCertSerialProcessed carries certificate status plus linking status and linked
 * receipt code, which set fills from a map.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultSignCertOldCertSerial {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultSignCertOldCertSerialProcessed processedResult;

    /**
     * The nested type built here declares no constructor, so its fields start null rather than
     * empty.
     */
    public ResultSignCertOldCertSerial() {
        this.processedResultType = "check_old_cert_serial_sign_cert";
        this.ticketPeriod = 10;
        this.processedResult = new ResultSignCertOldCertSerialProcessed();
    }

    /**
     * Copies seven keys. Since the defaults are already null, a missing key leaves its field at
     * null.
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
