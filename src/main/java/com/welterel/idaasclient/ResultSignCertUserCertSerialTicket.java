/*
 * Holds a result tagged check_cert_serial_sign_cert_ticket around a
 * ResultSignCertUserCertSerialProcessed and matches ResultSignCertUserCertSerial except for the
 * tag.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultSignCertUserCertSerialTicket {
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
     * Assigns the final tag once and a ticket period of 10. The nested fields stay null until set
     * runs.
     */
    public ResultSignCertUserCertSerialTicket() {
        this.processedResultType = "check_cert_serial_sign_cert_ticket";
        this.ticketPeriod = 10;
        this.processedResult = new ResultSignCertUserCertSerialProcessed();
    }

    /**
     * Requires a non-null map and a non-null processedResult. Each of the seven keys is cast to
     * String, so absent keys give null and values of other types throw ClassCastException.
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
