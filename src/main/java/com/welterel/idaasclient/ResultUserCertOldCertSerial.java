/*
 * Builds the JSON result for the check_old_cert_serial_user_cert type. The set method copies seven
 * String entries from a camelCase-keyed map into one nested processed object, and Gson writes the
 * fixed type tag, the ticket period and that object under their snake_case names.
 */
package com.welterel.idaasclient;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultUserCertOldCertSerial {

    @Expose
    @SerializedName("processed_result_type")
    public final String processedResultType = "check_old_cert_serial_user_cert";

    @Expose
    @SerializedName("ticket_period")
    public Integer ticketPeriod = 10;

    @Expose
    @SerializedName("processed_result")
    public ResultUserCertOldCertSerialProcessed processedResult = new ResultUserCertOldCertSerialProcessed();

    /**
     * Casts each value to String, so a non-String entry throws ClassCastException and a missing
     * key stores null. For example, {"certStatus": "X"} produces "cert_status": "X" with the other
     * six fields null.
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
