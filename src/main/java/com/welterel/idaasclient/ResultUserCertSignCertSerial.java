/*
 * Builds the check_cert_serial_user_cert result. The set method copies seven String entries from a
 * camelCase-keyed map into a nested ResultUserCertSignCertSerialProcessed, and Gson writes that
 * object with the type tag and ticket period under snake_case names.
 */
package com.welterel.idaasclient;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultUserCertSignCertSerial {

    @Expose
    @SerializedName("processed_result_type")
    public final String processedResultType = "check_cert_serial_user_cert";

    @Expose
    @SerializedName("ticket_period")
    public Integer ticketPeriod = 10;

    @Expose
    @SerializedName("processed_result")
    public ResultUserCertSignCertSerialProcessed processedResult = new ResultUserCertSignCertSerialProcessed();

    /**
     * Casts each value to String, so a non-String entry throws ClassCastException and an absent
     * key stores null. A second call overwrites all seven fields in place.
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
