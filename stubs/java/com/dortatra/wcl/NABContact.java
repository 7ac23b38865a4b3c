// Stand-in for the COMLib SDK (not served by any registry): a contact of the network address book.
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/** A contact as the address book keeps it; the address book gives it its id when it is stored. */
public class NABContact {
    private final int id;
    private FileStorePath picturePath;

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
}
