package com.ixvano.android.msg.backup.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A chat history backup kept on the backup server, as the server lists it: its remote id, name,
 * mime type, metadata, entity tag, status and the hash of its attachment.
 */
public class ServerBackup extends Backup {

    @NonNull
    private final String remoteId;
    @NonNull
    private final String name;
    @NonNull
    private final String mimeType;
    @NonNull
    private final String metadata;
    @NonNull
    private final String eTag;
    private final int status;
    @NonNull
    private final String attachmentHash;

    public ServerBackup(@NonNull String remoteId, long createdAt, @NonNull String name,
            @NonNull String mimeType, @NonNull String metadata, @NonNull String eTag, int status,
            @NonNull String attachmentHash, @NonNull String passcode) {
        super(TYPE_SERVER, createdAt, passcode);
        this.remoteId = remoteId;
        this.name = name;
        this.mimeType = mimeType;
        this.metadata = metadata;
        this.eTag = eTag;
        this.status = status;
        this.attachmentHash = attachmentHash;
    }

    protected ServerBackup(@NonNull Parcel in) {
        super(in);
        remoteId = nonNull(in.readString());
        name = nonNull(in.readString());
        mimeType = nonNull(in.readString());
        metadata = nonNull(in.readString());
        eTag = nonNull(in.readString());
        status = in.readInt();
        attachmentHash = nonNull(in.readString());
    }

    @NonNull
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /** The id the backup server knows this backup by. */
    @NonNull
    public String remoteId() {
        return remoteId;
    }

    /** Same as {@link #remoteId()}. */
    @NonNull
    public String getBackupId() {
        return remoteId();
    }

    @NonNull
    public String getName() {
        return name;
    }

    /** Same as {@link #getName()}: the backup's file name on the server. */
    @NonNull
    public String getBackupName() {
        return getName();
    }

    @NonNull
    public String mimeType() {
        return mimeType;
    }

    /** The metadata the server keeps with the backup (as sent, usually JSON). */
    @NonNull
    public String metadata() {
        return metadata;
    }

    /** The server's entity tag of the backup. */
    @NonNull
    public String eTag() {
        return eTag;
    }

    /** The server's status of the backup. */
    public int status() {
        return status;
    }

    /** The hash of the backup archive the server holds. */
    @NonNull
    public String attachmentHash() {
        return attachmentHash;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(remoteId);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeString(metadata);
        dest.writeString(eTag);
        dest.writeInt(status);
        dest.writeString(attachmentHash);
    }

    public static final Parcelable.Creator<ServerBackup> CREATOR = new Parcelable.Creator<ServerBackup>() {
        @Override
        public ServerBackup createFromParcel(Parcel in) {
            return new ServerBackup(in);
        }

        @Override
        public ServerBackup[] newArray(int size) {
            return new ServerBackup[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerBackup)) {
            return false;
        }
        return remoteId.equals(((ServerBackup) other).remoteId);
    }

    @Override
    public int hashCode() {
        return remoteId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "ServerBackup[remoteId=" + remoteId + ", name=" + name + ", createdAt=" + createdAt()
                + ", status=" + status + "]";
    }
}
