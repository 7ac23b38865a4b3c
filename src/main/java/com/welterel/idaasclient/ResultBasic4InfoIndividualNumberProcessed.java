/*
 * Carries the five personal fields of a basic-info result with an individual number, each
 * annotated with a snake_case name.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

public class ResultBasic4InfoIndividualNumberProcessed {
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

    @JsonFieldName("individual_number")
    @JsonExpose
    public String individualNumber;

    /**
     * Starts every field as an empty string, so a field that no set call has filled stays empty
     * rather than null.
     */
    public ResultBasic4InfoIndividualNumberProcessed() {
        this.name = "";
        this.address = "";
        this.birthday = "";
        this.gender = "";
        this.individualNumber = "";
    }
}
