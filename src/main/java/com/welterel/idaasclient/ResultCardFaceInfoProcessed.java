package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

/**
 * Payload shared by ResultCardFaceInfo and ResultCardFaceInfoTicket; it has seven fields, all
 * defaulting to "".
 */
public class ResultCardFaceInfoProcessed {
    @z95("birthday")
    @u42
    public String birthday;

    @z95("gender")
    @u42
    public String gender;

    @z95("image_name")
    @u42
    public String imageName;

    @z95("image_address")
    @u42
    public String imageAddress;

    @z95("image_face")
    @u42
    public String imageFace;

    @z95("expire_in")
    @u42
    public String expireIn;

    @z95("security_code")
    @u42
    public String securityCode;

    /**
     * Defaults hold only until set() runs; set() replaces each with whatever the map holds,
     * possibly null.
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
