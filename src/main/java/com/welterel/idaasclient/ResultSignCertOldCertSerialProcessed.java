package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

/**
 * It declares no constructor, so every field starts null rather than "". Fields that set() leaves
 * unfilled stay null.
 */
public class ResultSignCertOldCertSerialProcessed {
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

    @z95("linking_result_status")
    @u42
    public String linkingResultStatus;

    @z95("linked_receipt_code")
    @u42
    public String linkedReceiptCode;

}
