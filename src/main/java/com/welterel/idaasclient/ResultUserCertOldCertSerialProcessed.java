/*
 * Holds the seven certificate and linking fields that both old-serial result classes fill through
 * their set methods. Gson writes each field under its snake_case name, and every field stays null
 * until set assigns it.
 */
package com.welterel.idaasclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultUserCertOldCertSerialProcessed {

    @Expose
    @SerializedName("cert_status")
    public String certStatus;

    @Expose
    @SerializedName("cert_revocation_time")
    public String certRevocationTime;

    @Expose
    @SerializedName("cert_revocation_reason")
    public String certRevocationReason;

    @Expose
    @SerializedName("cert_revocation_expires_in")
    public String certRevocationExpiresIn;

    @Expose
    @SerializedName("cert_receipt_code")
    public String certReceiptCode;

    @Expose
    @SerializedName("linking_result_status")
    public String linkingResultStatus;

    @Expose
    @SerializedName("linked_receipt_code")
    public String linkedReceiptCode;

}
