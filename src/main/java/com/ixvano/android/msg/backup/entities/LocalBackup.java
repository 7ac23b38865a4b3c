package com.ixvano.android.msg.backup.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A backup archive kept as a file on this device (or in a document the user picked), reached
 * through its content or file {@link Uri}.
 */
public class LocalBackup extends Backup {

    @NonNull
    private final Uri uri;
    private final boolean temporary;
    @Nullable
    private final String triggeredBy;
    private final int flags;

    public LocalBackup(@NonNull Uri uri) {
        this(uri, false, null, 0);
    }

    /**
     * @param uri where the backup archive is
     * @param temporary whether the file is a temporary copy (for example a downloaded server
     *                  backup) rather than the user's own backup file
     * @param triggeredBy who started the operation on this backup, for logging and results
     * @param flags backup content flags the archive was made with
     */
    public LocalBackup(@NonNull Uri uri, boolean temporary, @Nullable String triggeredBy, int flags) {
        super(TYPE_LOCAL, lastModified(uri), "");
        this.uri = uri;
        this.temporary = temporary;
        this.triggeredBy = triggeredBy;
        this.flags = flags;
    }

    protected LocalBackup(@NonNull Parcel in) {
        super(in);
        Uri readUri = in.readParcelable(Uri.class.getClassLoader());
        this.uri = readUri == null ? Uri.EMPTY : readUri;
        this.temporary = in.readInt() != 0;
        this.triggeredBy = in.readString();
        this.flags = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(uri, flags);
        dest.writeInt(temporary ? 1 : 0);
        dest.writeString(triggeredBy);
        dest.writeInt(this.flags);
    }

    public static final Parcelable.Creator<LocalBackup> CREATOR = new Parcelable.Creator<LocalBackup>() {
        @Override
        public LocalBackup createFromParcel(Parcel in) {
            return new LocalBackup(in);
        }

        @Override
        public LocalBackup[] newArray(int size) {
            return new LocalBackup[size];
        }
    };

    private static long lastModified(@NonNull Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new java.io.File(uri.getPath()).lastModified();
        }
        return 0L;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    /** Where the backup archive is: its uri. */
    @NonNull
    public Uri getLocation() {
        return uri;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalBackup)) {
            return false;
        }
        return uri.equals(((LocalBackup) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "LocalBackup[uri=" + uri + ", temporary=" + temporary + ", triggeredBy=" + triggeredBy
                + ", flags=" + flags + "]";
    }
}
