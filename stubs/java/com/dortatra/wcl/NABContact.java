// Stand-in for the COMLib SDK (not served by any registry): a contact of the network address book.
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import java.util.ArrayList;
import java.util.List;

/** A contact as the address book keeps it; the address book gives it its id when it is stored. */
public class NABContact {
    private final int id;
    private FileStorePath picturePath;
    private String identifier;
    private String displayName;
    private boolean favorite;
    private List<String> phoneNumbers = new ArrayList<>();
    private List<String> emailAddresses = new ArrayList<>();

    /** A contact not stored yet. */
    public NABContact() {
        this(0);
    }

    /** A contact stored under the id. */
    public NABContact(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public FileStorePath getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(FileStorePath picturePath) {
        this.picturePath = picturePath;
    }

    /** What identifies the contact in the phone's own address book. */
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers == null ? new ArrayList<>() : new ArrayList<>(phoneNumbers);
    }

    public List<String> getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(List<String> emailAddresses) {
        this.emailAddresses = emailAddresses == null ? new ArrayList<>() : new ArrayList<>(emailAddresses);
    }
}
