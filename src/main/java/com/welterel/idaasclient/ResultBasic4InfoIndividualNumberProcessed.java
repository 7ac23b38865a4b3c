package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

/**
 * Every field starts as "" so an unfilled result never holds null unless set() copies a missing
 * key.
 */
public class ResultBasic4InfoIndividualNumberProcessed {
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

    @z95("individual_number")
    @u42
    public String individualNumber;

    public ResultBasic4InfoIndividualNumberProcessed() {
        this.name = "";
        this.address = "";
        this.birthday = "";
        this.gender = "";
        // Defaults to "" like the other fields; set() replaces it with null if the key is absent.
        this.individualNumber = "";
    }
}
