package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

/**
 * Payload shared by ResultSignCert and ResultSignCertTicket. Its nine fields all start as "".
 */
public class ResultSignCertProcessed {
    @z95("cert_status")
    @u42
    public String certStatus;

    @z95("cert_revocation_time")
    @u42
    public String certRevocationTime;

    @z95("cert_revocation_reason")
    @u42
    public String certRevocationReason;

    @z95("cert_revocation_expires_in")
    @u42
    public String certRevocationExpiresIn;

    @z95("cert_receipt_code")
    @u42
    public String certReceiptCode;

    @z95("name")
    @u42
    public String name;

    @z95("address")
    @u42
    public String address;

    @z95("birthday")
    @u42
    public String birthday;

    @z95("gender")
    @u42
    public String gender;

    /**
     * Unlike the serial-check payloads, these fields default to "", not null.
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
