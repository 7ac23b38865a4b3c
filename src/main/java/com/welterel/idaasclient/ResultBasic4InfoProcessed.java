/*
 * Carries name, address, birthday and gender for the basic-info results and is shared by
 * ResultBasic4Info and ResultBasic4InfoTicket.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

public class ResultBasic4InfoProcessed {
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
     * Empty-string defaults keep each field non-null until set assigns it.
     */
    public ResultBasic4InfoProcessed() {
        this.name = "";
        this.address = "";
        this.birthday = "";
        this.gender = "";
    }
}
