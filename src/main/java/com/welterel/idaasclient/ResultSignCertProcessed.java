/*
 * Carries nine fields, five on certificate status and revocation and four personal ones, and is
 * shared by ResultSignCert and ResultSignCertTicket. Each annotation holds the snake_case name.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

public class ResultSignCertProcessed {
    @JsonFieldName("cert_status")
    @JsonExpose
    public String certStatus;

    @JsonFieldName("cert_revocation_time")
    @JsonExpose
    public String certRevocationTime;

    @JsonFieldName("cert_revocation_reason")
    @JsonExpose
    public String certRevocationReason;

    @JsonFieldName("cert_revocation_expires_in")
    @JsonExpose
    public String certRevocationExpiresIn;

    @JsonFieldName("cert_receipt_code")
    @JsonExpose
    public String certReceiptCode;

    @JsonFieldName("name")
    @JsonExpose
    public String name;

    @JsonFieldName("address")
    @JsonExpose
    public String address;

    @JsonFieldName("birthday")
    @JsonExpose
    public String birthday;

    @JsonFieldName("gender")
    @JsonExpose
    public String gender;

    /**
     * Every field starts as an empty string, so nulls appear only when a set call meets absent
     * keys.
     */
    public ResultSignCertProcessed() {
        this.certStatus = "";
        this.certRevocationTime = "";
        this.certRevocationReason = "";
        this.certRevocationExpiresIn = "";
        this.certReceiptCode = "";
        this.name = "";
        this.address = "";
        this.birthday = "";
        this.gender = "";
    }
}
