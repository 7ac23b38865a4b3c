package com.welterel.idaasclient;

import unnamed.u42;
import unnamed.z95;

/**
 * Its single field starts as "", not null.
 */
public class ResultIndividualNumberProcessed {
    @z95("individual_number")
    @u42
    public String individualNumber;

    public ResultIndividualNumberProcessed() {
        this.individualNumber = "";
    }
}
