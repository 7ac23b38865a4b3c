// Stand-in for the COMLib SDK (not served by any registry): the key of one history entry (entry type and id).
package com.dortatra.wcl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a history entry by its type (a single bit: 1 chat message, 2 file transfer, 8 call,
 * 256 chatbot message, 512 group chat, 16384 location, 1048576 conversation action, ...) and its
 * id, which is unique within the type.
 */
public class HistoryID implements Parcelable {
    public static final Creator<HistoryID> CREATOR = new Creator<HistoryID>() {
        @Override
        public HistoryID createFromParcel(Parcel in) {
            return new HistoryID(in.readInt(), in.readInt());
        }

        @Override
        public HistoryID[] newArray(int size) {
            return new HistoryID[size];
        }
    };

    private final int entryType;
    private final int entryId;

    public HistoryID(int entryType, int entryId) {
        this.entryType = entryType;
        this.entryId = entryId;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getEntryId() {
        return entryId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HistoryID)) {
            return false;
        }
        HistoryID id = (HistoryID) other;
        return entryType == id.entryType && entryId == id.entryId;
    }

    @Override
    public int hashCode() {
        return 31 * entryType + entryId;
    }

    @Override
    public String toString() {
        return "HistoryID{type=" + entryType + ", id=" + entryId + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entryType);
        dest.writeInt(entryId);
    }
}
