/*
 * Makes a gallery item passable in a Bundle or Intent by flattening it to its one path string and
 * rebuilding it from that string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * One picture or video of the device gallery, named by its file path.
 */
public class GalleryItem implements Parcelable {
    public static final Parcelable.Creator<GalleryItem> CREATOR = new Parcelable.Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel parcel) {
            // Reads back the single string writeToParcel wrote; any field added must be written
            // and read in the same order.
            return new GalleryItem(parcel.readString());
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };

    /** The item's file path. */
    public final String path;

    public GalleryItem(@NonNull String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
