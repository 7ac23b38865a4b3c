package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * An info descriptor with the (id, name) pairs it applies to and an optional tag, parcelled as
 * tagged fields (1 descriptor, 2 pairs, 3 tag) that {@link ParcelableInfoCreator} reads back.
 */
public final class ParcelableInfo implements Parcelable {

    /** Descriptor of an info parcel that names none. */
    public static final InfoDescriptor DEFAULT_DESCRIPTOR = new InfoDescriptor(null);

    /** Pairs of an info parcel that names none. */
    public static final List DEFAULT_PAIRS = Collections.emptyList();

    public static final Parcelable.Creator<ParcelableInfo> CREATOR = new ParcelableInfoCreator();

    public InfoDescriptor descriptor = DEFAULT_DESCRIPTOR;
    public List pairs = DEFAULT_PAIRS;
    public String tag;

    /** An info with the defaults; {@code unused} only tells this constructor apart. */
    public ParcelableInfo(int unused) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeParcelable(dest, 1, descriptor, flags);
        ParcelWriter.writeTypedList(dest, 2, (List<IntStringPair>) pairs);
        ParcelWriter.writeString(dest, 3, tag);
        ParcelWriter.finishHeader(dest, start);
    }
}
