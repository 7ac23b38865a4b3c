/*
 * Carries the individual number alone, starting as an empty string so it is non-null before set
 * runs.
 */
package com.welterel.idaasclient;

import unnamed.JsonExpose;
import unnamed.JsonFieldName;

public class ResultIndividualNumberProcessed {
    @JsonFieldName("individual_number")
    @JsonExpose
    public String individualNumber;

    public ResultIndividualNumberProcessed() {
        this.individualNumber = "";
    }
}
