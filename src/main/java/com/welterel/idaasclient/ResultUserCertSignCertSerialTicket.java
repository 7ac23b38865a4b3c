/*
 * Builds the check_cert_serial_user_cert_ticket result and differs from
 * ResultUserCertSignCertSerial only in its type tag. The set method copies seven map entries into
 * the nested processed object, which Gson writes under processed_result.
 */
package com.welterel.idaasclient;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultUserCertSignCertSerialTicket {

    @Expose
    @SerializedName("processed_result_type")
    public final String processedResultType = "check_cert_serial_user_cert_ticket";

    /**
     * Starts at 10 and is public and mutable, so a caller can change it any time before
     * serialization.
     */
    @Expose
    @SerializedName("ticket_period")
    public Integer ticketPeriod = 10;

    @Expose
    @SerializedName("processed_result")
    public ResultUserCertSignCertSerialProcessed processedResult = new ResultUserCertSignCertSerialProcessed();

    /**
     * A key absent from the map leaves that field null, and a non-String value throws
     * ClassCastException. For example, {"linkedReceiptCode": "R"} produces "linked_receipt_code":
     * "R".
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
