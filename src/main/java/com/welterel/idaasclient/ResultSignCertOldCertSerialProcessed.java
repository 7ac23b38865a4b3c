/*
 * Carries seven certificate and linking fields for ResultSignCertOldCertSerial and its ticket
 * variant. It declares no constructor, so every field starts null, unlike the processed classes
 * that start their fields empty.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

public class ResultSignCertOldCertSerialProcessed {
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

    @JsonFieldName("linking_result_status")
    @JsonExpose
    public String linkingResultStatus;

    @JsonFieldName("linked_receipt_code")
    @JsonExpose
    public String linkedReceiptCode;

}
