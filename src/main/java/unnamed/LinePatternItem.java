/*
 * Moves one stroke pattern item through a Parcel. writeToParcel writes the type as field 2 and the
 * length as field 3 inside an object header. CREATOR reads the fields back in whatever order they
 * come, skips ids it does not know, and then builds a new item.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a line's stroke pattern (0 dash, 1 dot, 2 gap) with its length in pixels, parcelled
 * as tagged fields (2 type, 3 length).
 */
public final class LinePatternItem implements Parcelable {

    public static final int TYPE_DASH = 0;
    public static final int TYPE_DOT = 1;
    public static final int TYPE_GAP = 2;

    public static final Parcelable.Creator<LinePatternItem> CREATOR = new Parcelable.Creator<LinePatternItem>() {
        @Override
        public LinePatternItem createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            // A parcel that lacks either field gives a dash, a length of 0, or both.
            int type = TYPE_DASH;
            float length = 0f;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // Only the low 16 bits of the header pick the case, so a header of 0x00040003
                // lands on case 3.
                switch ((char) header) {
                    case 2:
                        type = ParcelUtils.readInt(parcel, header);
                        break;
                    case 3:
                        // The size read here is not used, and the float length is read directly
                        // after it.
                        ParcelUtils.readSize(parcel, header);
                        length = parcel.readFloat();
                        break;
                    default:
                        ParcelUtils.skipUnknownField(parcel, header);
                        break;
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new LinePatternItem(type, length);
        }

        @Override
        public LinePatternItem[] newArray(int size) {
            return new LinePatternItem[size];
        }
    };

    public final int type;
    public final float length;

    public LinePatternItem(int type, float length) {
        this.type = type;
        this.length = length;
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
        // The 4 matches the byte size of the float written next, just as the 4 at field 2 matches
        // the int.
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeFloat(length);
        ParcelWriter.finishHeader(dest, start);
    }
}
