package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

import java.util.Map;

/**
 * Revocation-check result for the user cert; its type string is final.
 */
public class ResultUserCert {
    @z95("processed_result_type")
    @u42
    public final String processedResultType;

    @z95("ticket_period")
    @u42
    public Integer ticketPeriod;

    @z95("processed_result")
    @u42
    public ResultUserCertProcessed processedResult;

    public ResultUserCert() {
        this.processedResultType = "check_revocation_user_cert";
        // Starts at 10, the same default as the other result classes.
        this.ticketPeriod = 10;
        this.processedResult = new ResultUserCertProcessed();
    }

    /**
     * Copies five certificate keys and no personal fields. An absent key assigns null, and a
     * non-String value throws ClassCastException.
     */
    public void set(final Map stringMap) {
        this.processedResult.certStatus = (String)stringMap.get("certStatus");
        this.processedResult.certRevocationTime = (String)stringMap.get("certRevocationTime");
        this.processedResult.certRevocationReason = (String)stringMap.get("certRevocationReason");
        this.processedResult.certRevocationExpiresIn = (String)stringMap.get("certRevocationExpiresIn");
        this.processedResult.certReceiptCode = (String)stringMap.get("certReceiptCode");
    }
}
