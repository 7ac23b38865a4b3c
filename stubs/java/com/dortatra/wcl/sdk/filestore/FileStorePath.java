// Stand-in for the COMLib SDK (not served by any registry): a path in the file store.
package com.dortatra.wcl.sdk.filestore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file of the file store: absolute, or relative to the store's root (see
 * {@link FileStore#fullpath(FileStorePath)}), and which view of it is meant.
 */
public class FileStorePath implements Parcelable {
    public static final Creator<FileStorePath> CREATOR = new Creator<FileStorePath>() {
        @Override
        public FileStorePath createFromParcel(Parcel in) {
            return new FileStorePath(in.readString(), View.values()[in.readInt()]);
        }

        @Override
        public FileStorePath[] newArray(int size) {
            return new FileStorePath[size];
        }
    };

    /** Which version of the file the path names. */
    public enum View {
        /** The file as stored. */
        ORIGINAL
    }

    private String path;
    private final View view;

    public FileStorePath(String path) {
        this(path, View.ORIGINAL);
    }

    public FileStorePath(String path, View view) {
        this.path = path == null ? "" : path;
        this.view = view == null ? View.ORIGINAL : view;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FileStorePath)) {
            return false;
        }
        FileStorePath that = (FileStorePath) other;
        return path.equals(that.path) && view == that.view;
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + view.hashCode();
    }

    @Override
    public String toString() {
        return "FileStorePath{" + path + ", " + view + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(view.ordinal());
    }
}
