// Stand-in for Google Places (not served by any registry): a place found by a search, with its name, address and position.
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(@Nullable String name, @Nullable String address, @Nullable LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public LatLng getLatLng() {
        return latLng;
    }
}
