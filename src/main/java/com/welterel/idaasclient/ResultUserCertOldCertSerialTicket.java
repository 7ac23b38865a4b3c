/*
 * Builds the check_old_cert_serial_user_cert_ticket result and differs from
 * ResultUserCertOldCertSerial only in its type tag. The set method copies seven map entries into a
 * nested ResultUserCertOldCertSerialProcessed, which Gson writes under processed_result.
 */
package com.welterel.idaasclient;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultUserCertOldCertSerialTicket {

    @Expose
    @SerializedName("processed_result_type")
    public final String processedResultType = "check_old_cert_serial_user_cert_ticket";

    /**
     * Starts at 10 and is public and mutable, so a caller can change it any time before
     * serialization.
     */
    @Expose
    @SerializedName("ticket_period")
    public Integer ticketPeriod = 10;

    @Expose
    @SerializedName("processed_result")
    public ResultUserCertOldCertSerialProcessed processedResult = new ResultUserCertOldCertSerialProcessed();

    /**
     * A repeated call overwrites all seven fields of the same nested object. A missing key becomes
     * null, and a non-String value throws ClassCastException.
     */
    public void set(Map map) {
        processedResult.certStatus           = (String) map.get("certStatus");
        processedResult.certRevocationTime   = (String) map.get("certRevocationTime");
        processedResult.certRevocationReason = (String) map.get("certRevocationReason");
        processedResult.certRevocationExpiresIn = (String) map.get("certRevocationExpiresIn");
        processedResult.certReceiptCode      = (String) map.get("certReceiptCode");

        processedResult.linkingResultStatus = (String) map.get("linkingResultStatus");
        processedResult.linkedReceiptCode = (String) map.get("linkedReceiptCode");
    }
}
