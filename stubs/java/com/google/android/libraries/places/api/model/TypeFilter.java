// Stand-in for Google Places (not served by any registry): the kinds of result a place search can be limited to.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS,
    CITIES,
    ESTABLISHMENT,
    GEOCODE,
    REGIONS
}
