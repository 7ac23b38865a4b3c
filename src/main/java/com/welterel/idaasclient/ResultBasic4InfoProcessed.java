package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

/**
 * Shared by ResultBasic4Info and ResultBasic4InfoTicket. All fields start as "" rather than null.
 */
public class ResultBasic4InfoProcessed {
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
     * These "" defaults survive only for the fields set() is never called on.
     */
    public ResultBasic4InfoProcessed() {
        this.name = "";
        this.address = "";
        this.birthday = "";
        this.gender = "";
    }
}
