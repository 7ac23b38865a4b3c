/*
 * Holds a result tagged check_revocation_sign_cert_ticket around a ResultSignCertProcessed. Its
 * nine-key mapping and defaults match ResultSignCert, and only the tag differs.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultSignCertTicket {
    @JsonFieldName("processed_result_type")
    @JsonExpose
    public final String processedResultType;

    @JsonFieldName("ticket_period")
    @JsonExpose
    public Integer ticketPeriod;

    @JsonFieldName("processed_result")
    @JsonExpose
    public ResultSignCertProcessed processedResult;

    /**
     * The tag is final, while ticketPeriod and processedResult stay public and mutable after
     * construction.
     */
    public ResultSignCertTicket() {
        this.processedResultType = "check_revocation_sign_cert_ticket";
        this.ticketPeriod = 10;
        this.processedResult = new ResultSignCertProcessed();
    }

    /**
     * Reads the personal keys between the revocation keys and the expiry and receipt keys. The
     * order matters only when a cast fails, because the fields before the failing key are already
     * updated.
     */
    public void set(final Map stringMap) {
        this.processedResult.certStatus = (String)stringMap.get("certStatus");
        this.processedResult.certRevocationTime = (String)stringMap.get("certRevocationTime");
        this.processedResult.certRevocationReason = (String)stringMap.get("certRevocationReason");
        this.processedResult.name = (String)stringMap.get("name");
        this.processedResult.birthday = (String)stringMap.get("birthday");
        this.processedResult.gender = (String)stringMap.get("gender");
        this.processedResult.address = (String)stringMap.get("address");
        this.processedResult.certRevocationExpiresIn = (String)stringMap.get("certRevocationExpiresIn");
        this.processedResult.certReceiptCode = (String)stringMap.get("certReceiptCode");
    }
}
