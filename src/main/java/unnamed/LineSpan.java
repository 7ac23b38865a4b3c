/*
 * Passes a style span through a Parcel. writeToParcel nests the LineStyle as field 2 and writes
 * the segment count as field 3. CREATOR reads them back with LineStyle.CREATOR and readDouble,
 * skipping unknown ids, until it reaches the end that the header gave.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A style applied to a number of consecutive segments of a line, parcelled as tagged fields
 * (2 style, 3 segments).
 */
public final class LineSpan implements Parcelable {

    public static final Parcelable.Creator<LineSpan> CREATOR = new Parcelable.Creator<LineSpan>() {
        @Override
        public LineSpan createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            // A parcel without field 2 gives a span whose style is null, and one without field 3
            // gives zero segments.
            LineStyle style = null;
            double segments = 0d;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch ((char) header) {
                    case 2:
                        style = ParcelUtils.readParcelable(parcel, header, LineStyle.CREATOR);
                        break;
                    case 3:
                        // The size read here goes unused, and the double is read directly after
                        // it.
                        ParcelUtils.readSize(parcel, header);
                        segments = parcel.readDouble();
                        break;
                    default:
                        ParcelUtils.skipUnknownField(parcel, header);
                        break;
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new LineSpan(style, segments);
        }

        @Override
        public LineSpan[] newArray(int size) {
            return new LineSpan[size];
        }
    };

    public final LineStyle style;
    /** How many segments the style covers; it may be fractional. */
    public final double segments;

    public LineSpan(LineStyle style, double segments) {
        this.style = style;
        this.segments = segments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeParcelable(dest, 2, style, flags);
        // The 8 is the byte size of the double written after it, for example 2.5 for two and a
        // half segments.
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeDouble(segments);
        ParcelWriter.finishHeader(dest, start);
    }
}
