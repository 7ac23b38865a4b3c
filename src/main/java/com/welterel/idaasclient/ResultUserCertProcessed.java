/*
 * Holds the five certificate-status fields used by the revocation ticket result. It has no linking
 * fields, and each field starts as an empty string rather than null.
 */
package com.welterel.idaasclient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultUserCertProcessed {

    @Expose
    @SerializedName("cert_status")
    public String certStatus = "";

    @Expose
    @SerializedName("cert_revocation_time")
    public String certRevocationTime = "";

    @Expose
    @SerializedName("cert_revocation_reason")
    public String certRevocationReason = "";

    @Expose
    @SerializedName("cert_revocation_expires_in")
    public String certRevocationExpiresIn = "";

    @Expose
    @SerializedName("cert_receipt_code")
    public String certReceiptCode = "";

}
