/*
 * Parcelable group of gallery items with an id, a key, a label, a timestamp and a mutable
 * position. Ordering uses the key alone, while equality and hashing use id and key. The parcel
 * layout writes the item list first and then the scalar fields, and the parcel constructor reads
 * them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup implements Parcelable, Comparable {
    public static final Parcelable.Creator<ItemGroup> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ItemGroup(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ItemGroup[size];
        }
    };
    public final String id;
    /**
     * Mutable and not used by equals, hashCode or compareTo; the four-argument constructor starts
     * it as an empty ArrayList.
     */
    public List<GalleryItem> items;
    public final String key;
    public final String label;
    /**
     * Only the parcel constructor sets this, so otherwise it starts at 0; it is carried through
     * parcelling.
     */
    public int position;
    public final long timestamp;

    public ItemGroup(@NonNull String key, @NonNull String label, long timestamp, @NonNull String id, @NonNull List<GalleryItem> items) {
        this.id = id;
        this.key = key;
        this.label = label;
        this.timestamp = timestamp;
        this.items = items;
    }

    @Override
    public final int compareTo(@NonNull Object obj) {
        // The argument is cast without a check, so a non-ItemGroup throws ClassCastException. Two
        // groups with equal keys but different ids compare as 0 even though equals is false.
        return this.key.compareTo(((ItemGroup) obj).key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ItemGroup itemGroup = (ItemGroup) obj;
            if (!this.id.equals(itemGroup.id) || !this.key.equals(itemGroup.key)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only id and key, the same fields that equals compares.
        return DialogButtonHelper.combineHash(this.id.hashCode() * 31, 31, this.key);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match the parcel constructor exactly: items, id, key, label,
        // timestamp, position.
        parcel.writeTypedList(this.items);
        parcel.writeString(this.id);
        parcel.writeString(this.key);
        parcel.writeString(this.label);
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.position);
    }

    public ItemGroup(long timestamp, @NonNull String key, @NonNull String label, @NonNull String id) {
        this(key, label, timestamp, id, new ArrayList());
    }

    public ItemGroup(@NonNull Parcel parcel) {
        this.items = parcel.createTypedArrayList(GalleryItem.CREATOR);
        this.id = parcel.readString();
        this.key = parcel.readString();
        this.label = parcel.readString();
        this.timestamp = parcel.readLong();
        this.position = parcel.readInt();
    }
}
