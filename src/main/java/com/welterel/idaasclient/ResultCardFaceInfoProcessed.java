/*
 * Carries the seven card-face fields of ResultCardFaceInfo and ResultCardFaceInfoTicket, three of
 * them image strings, each with a snake_case name in its annotation.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

public class ResultCardFaceInfoProcessed {
    @JsonFieldName("birthday")
    @JsonExpose
    public String birthday;

    @JsonFieldName("gender")
    @JsonExpose
    public String gender;

    @JsonFieldName("image_name")
    @JsonExpose
    public String imageName;

    @JsonFieldName("image_address")
    @JsonExpose
    public String imageAddress;

    @JsonFieldName("image_face")
    @JsonExpose
    public String imageFace;

    @JsonFieldName("expire_in")
    @JsonExpose
    public String expireIn;

    @JsonFieldName("security_code")
    @JsonExpose
    public String securityCode;

    /**
     * Empty-string defaults mean a freshly built result has no null fields until set copies absent
     * keys as null.
     */
    public ResultCardFaceInfoProcessed() {
        this.birthday = "";
        this.gender = "";
        this.imageName = "";
        this.imageAddress = "";
        this.imageFace = "";
        this.expireIn = "";
        this.securityCode = "";
    }
}
