package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

import java.util.Map;

/**
 * Result for "check_cert_serial_sign_cert"; its payload includes linking status and linked receipt
 * code.
 */
public class ResultSignCertUserCertSerial {
    @z95("processed_result_type")
    @u42
    public final String processedResultType;

    @z95("ticket_period")
    @u42
    public Integer ticketPeriod;

    @z95("processed_result")
    @u42
    public ResultSignCertUserCertSerialProcessed processedResult;

    public ResultSignCertUserCertSerial() {
        this.processedResultType = "check_cert_serial_sign_cert";
        // Starts at 10, the same default as every sibling class.
        this.ticketPeriod = 10;
        this.processedResult = new ResultSignCertUserCertSerialProcessed();
    }

    /**
     * Copies seven camelCase keys. An absent key leaves null, and a non-String value throws
     * ClassCastException.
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
