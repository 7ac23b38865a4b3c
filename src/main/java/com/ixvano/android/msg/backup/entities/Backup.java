package com.ixvano.android.msg.backup.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * One chat history backup, either a local backup file (type 0) or a backup kept on the backup
 * server (type 1). Holds what both kinds share: the kind, the creation time and the passcode the
 * backup archive is protected with (empty when it is not protected).
 */
public abstract class Backup implements Parcelable {

    /** A backup file on this device (see {@link LocalBackup}). */
    public static final int TYPE_LOCAL = 0;

    /** A backup stored on the backup server. */
    public static final int TYPE_SERVER = 1;

    private final int type;
    private final long createdAt;
    @NonNull
    private final String passcode;

    protected Backup(int type) {
        this(type, 0L, "");
    }

    protected Backup(int type, long createdAt, @NonNull String passcode) {
        this.type = type;
        this.createdAt = createdAt;
        this.passcode = passcode;
    }

    /** Reads what {@link #writeToParcel} wrote; subclasses read their own fields after it. */
    protected Backup(@NonNull Parcel in) {
        this.type = in.readInt();
        this.createdAt = in.readLong();
        String readPasscode = in.readString();
        this.passcode = readPasscode == null ? "" : readPasscode;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(createdAt);
        dest.writeString(passcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The kind of backup: {@link #TYPE_LOCAL} or {@link #TYPE_SERVER}. */
    public int getType() {
        return type;
    }

    /** Creation time in milliseconds since the epoch, 0 when unknown. */
    public long createdAt() {
        return createdAt;
    }

    /** Same as {@link #createdAt()}: the date the backup was made, in milliseconds. */
    public long getDate() {
        return createdAt();
    }

    /** The passcode protecting the backup archive; empty when it has none. */
    @NonNull
    public String getPasscode() {
        return passcode;
    }
}
