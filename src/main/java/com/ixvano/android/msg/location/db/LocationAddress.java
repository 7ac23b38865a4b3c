package com.ixvano.android.msg.location.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import unnamed.RuntimeAnnotation;

/**
 * Abstract representation of Location address record in persistence storage.
 */
@Entity(tableName = "LOCATION_ADDRESS")
@RuntimeAnnotation
public class LocationAddress {

    /**
     * Record identifier.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "ID")
    public String id;

    /**
     * long timestamp
     */
    @NonNull
    @ColumnInfo(name = "TIMESTAMP")
    public long timestamp;

    /**
     * address
     */
    @ColumnInfo(name = "ADDRESS")
    public String address;

    /**
     * locality
     */
    @ColumnInfo(name = "LOCALITY")
    public String locality;

    /**
     * country name
     */
    @ColumnInfo(name = "COUNTRY")
    public String country;

    /**
     * Room needs a no-argument constructor to build rows it reads.
     */
    public LocationAddress() {}

    /**
     * The int argument is ignored; this builds the same empty record as the no-argument form.
     */
    public LocationAddress(int i) {}

    /** The street part of the address: the first address line. */
    @androidx.room.Ignore
    public String getStreet() {
        return address;
    }

    /** The city: the locality. */
    @androidx.room.Ignore
    public String getCity() {
        return locality;
    }
}
