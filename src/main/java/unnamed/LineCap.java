/*
 * Carries a line cap's type through a Parcel and back. writeToParcel opens an object header,
 * writes the type as field 2, and closes the header at the position beginHeader returned. CREATOR
 * reads fields until the end position that readHeader gave, keeps field 2 and skips any other id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the start or end of a line is drawn, by cap type (0 butt, 1 square, 2 round), parcelled as
 * tagged fields (2 type).
 */
public abstract class LineCap implements Parcelable {

    public static final int TYPE_BUTT = 0;
    public static final int TYPE_SQUARE = 1;
    public static final int TYPE_ROUND = 2;

    public static final Parcelable.Creator<LineCap> CREATOR = new Parcelable.Creator<LineCap>() {
        @Override
        public LineCap createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            // A parcel with no field 2 yields a butt cap.
            int type = TYPE_BUTT;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The char cast keeps only the low 16 bits of the header as the field id, so
                // 0x00040002 becomes 2.
                if ((char) header == 2) {
                    type = ParcelUtils.readInt(parcel, header);
                } else {
                    ParcelUtils.skipUnknownField(parcel, header);
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            // LineCap is abstract, so every cap read from a parcel comes back as a DefaultLineCap
            // carrying the type that was read.
            return new DefaultLineCap(type);
        }

        @Override
        public LineCap[] newArray(int size) {
            return new LineCap[size];
        }
    };

    public final int type;

    protected LineCap(int type) {
        this.type = type;
    }

    /** The form in which the cap is parcelled. */
    public Parcelable toParcelable() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(type);
        ParcelWriter.finishHeader(dest, start);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[type=" + type + "]";
    }
}
