// Stand-in for the COMLib SDK (not served by any registry): the presence a peer publishes.
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A peer's published presence: display name, picture, availability, location and mood. Each
 * instance gets its own id and version when it is made.
 */
public class PresenceData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    private final URI peer;
    private final Date timestamp;
    private final String version;
    private String name;
    private FileStorePath picture;
    private int availability;
    private Geolocation location = new Geolocation();
    private String mood;

    /** Empty presence of the peer, as of now. */
    public PresenceData(URI peer) {
        this.id = NEXT_ID.getAndIncrement();
        this.peer = peer;
        this.timestamp = new Date();
        this.version = id + "-" + timestamp.getTime();
    }

    public int getId() {
        return id;
    }

    public URI getPeer() {
        return peer;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FileStorePath getPicture() {
        return picture;
    }

    public void setPicture(FileStorePath picture) {
        this.picture = picture;
    }

    public int getAvailability() {
        return availability;
    }

    public void setAvailability(int availability) {
        this.availability = availability;
    }

    /** Never null: a presence without a location has an empty, invalid one. */
    public Geolocation getLocation() {
        return location;
    }

    public void setLocation(Geolocation location) {
        this.location = location == null ? new Geolocation() : location;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    @Override
    public String toString() {
        return "PresenceData[id=" + id + ", peer=" + peer + ", name=" + name + ", availability=" + availability
                + ", mood=" + mood + "]";
    }
}
