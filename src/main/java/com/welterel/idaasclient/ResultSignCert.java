/*
 * Holds a result tagged check_revocation_sign_cert. Its ResultSignCertProcessed combines
 * certificate status fields with name, birthday, gender and address, all filled by set from a map.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultSignCert {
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
     * Fixes the final tag, starts the ticket period at 10 and builds an all-empty nested object
     * for set to write into.
     */
    public ResultSignCert() {
        this.processedResultType = "check_revocation_sign_cert";
        this.ticketPeriod = 10;
        this.processedResult = new ResultSignCertProcessed();
    }

    /**
     * Reads nine camelCase keys, which must match exactly. A map holding cert_status instead of
     * certStatus leaves certStatus null, because get finds no mapping for that key.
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
