/*
 * Carries eight card fields, the seven of ResultCardFaceInfoProcessed plus imageIndividualNumber,
 * and is shared by ResultCardFaceInfoIndividualNumber and its ticket variant. Each field's
 * annotation holds a snake_case name.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

public class ResultCardFaceInfoIndividualNumberProcessed {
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

    @JsonFieldName("image_individual_number")
    @JsonExpose
    public String imageIndividualNumber;

    /**
     * Every field begins as an empty string, so an object that never passed through set still has
     * no null fields.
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
