package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

/**
 * Payload shared by the individual-number card-face result and its ticket variant. Fields start as
 * "".
 */
public class ResultCardFaceInfoIndividualNumberProcessed {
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

    @z95("image_individual_number")
    @u42
    public String imageIndividualNumber;

    /**
     * All eight fields default to "" so that a result whose set() is never called carries no
     * nulls.
     */
    public ResultCardFaceInfoIndividualNumberProcessed() {
        this.birthday = "";
        this.gender = "";
        this.imageName = "";
        this.imageAddress = "";
        this.imageFace = "";
        this.expireIn = "";
        this.securityCode = "";
        this.imageIndividualNumber = "";
    }
}
