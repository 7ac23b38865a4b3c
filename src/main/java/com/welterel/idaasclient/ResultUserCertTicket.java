/*
 * Builds the check_revocation_user_cert_ticket result. The set method copies five String entries
 * from a map into a ResultUserCertProcessed, which Gson writes under processed_result together
 * with the type tag and ticket period.
 */
package com.welterel.idaasclient;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultUserCertTicket {

    @Expose
    @SerializedName("processed_result_type")
    public final String processedResultType = "check_revocation_user_cert_ticket";

    @Expose
    @SerializedName("ticket_period")
    public Integer ticketPeriod = 10;

    @Expose
    @SerializedName("processed_result")
    public ResultUserCertProcessed processedResult = new ResultUserCertProcessed();

    /**
     * A key absent from the map stores null, replacing that field's empty-string default. Any
     * linking entries in the map are not read here.
     */
    public void set(Map map) {
        processedResult.certStatus           = (String) map.get("certStatus");
        processedResult.certRevocationTime   = (String) map.get("certRevocationTime");
        processedResult.certRevocationReason = (String) map.get("certRevocationReason");
        processedResult.certRevocationExpiresIn = (String) map.get("certRevocationExpiresIn");
        processedResult.certReceiptCode      = (String) map.get("certReceiptCode");
    }
}
