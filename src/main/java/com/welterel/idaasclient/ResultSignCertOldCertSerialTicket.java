/*
 * Holds a result tagged check_old_cert_serial_sign_cert_ticket and reuses
 * ResultSignCertOldCertSerialProcessed, so it mirrors ResultSignCertOldCertSerial apart from the
 * tag.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

import java.util.Map;

public class ResultSignCertOldCertSerialTicket {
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
     * Sets the final tag and a ticket period of 10. The nested object's fields remain null until
     * set runs.
     */
    public ResultSignCertOldCertSerialTicket() {
        this.processedResultType = "check_old_cert_serial_sign_cert_ticket";
        this.ticketPeriod = 10;
        this.processedResult = new ResultSignCertOldCertSerialProcessed();
    }

    /**
     * Copies seven camelCase keys in order. A value of another type, such as an Integer under
     * certStatus, throws ClassCastException before any later field is written.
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
