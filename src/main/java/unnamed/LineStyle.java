/*
 * Sends a line style's five properties through a Parcel and back. writeToParcel writes them as
 * fields 2 to 6 inside one object header, with the stamp nested through
 * ParcelWriter.writeParcelable. CREATOR reads fields in any order until the header's end, skips
 * ids it does not know, and then builds a new style from what it found.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a stretch of a line is drawn: width, colours at its start and end (a gradient when they
 * differ), visibility and an optional stamp. Parcelled as tagged fields (2 width, 3 start colour,
 * 4 end colour, 5 visible, 6 stamp).
 */
public final class LineStyle implements Parcelable {

    public static final Parcelable.Creator<LineStyle> CREATOR = new Parcelable.Creator<LineStyle>() {
        @Override
        public LineStyle createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            // Absent fields give a width of 0, both colours 0 and no stamp. Visible starts true,
            // so a parcel lacking field 5 still yields a visible style.
            float width = 0f;
            int startColor = 0;
            int endColor = 0;
            boolean visible = true;
            LineStamp stamp = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The switch looks only at the low 16 bits of the header, so 0x00040005 reaches
                // the visible flag.
                switch ((char) header) {
                    case 2:
                        ParcelUtils.readSize(parcel, header);
                        width = parcel.readFloat();
                        break;
                    case 3:
                        startColor = ParcelUtils.readInt(parcel, header);
                        break;
                    case 4:
                        endColor = ParcelUtils.readInt(parcel, header);
                        break;
                    case 5:
                        visible = ParcelUtils.readBoolean(parcel, header);
                        break;
                    case 6:
                        // The stamp is read with LineStamp.CREATOR, which takes its image name
                        // from that class's own field 2.
                        stamp = ParcelUtils.readParcelable(parcel, header, LineStamp.CREATOR);
                        break;
                    default:
                        ParcelUtils.skipUnknownField(parcel, header);
                        break;
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new LineStyle(width, startColor, endColor, visible, stamp);
        }

        @Override
        public LineStyle[] newArray(int size) {
            return new LineStyle[size];
        }
    };

    public final float width;
    public final int startColor;
    public final int endColor;
    public final boolean visible;
    public final LineStamp stamp;

    public LineStyle(float width, int startColor, int endColor, boolean visible, LineStamp stamp) {
        this.width = width;
        this.startColor = startColor;
        this.endColor = endColor;
        this.visible = visible;
        this.stamp = stamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeFloat(width);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(startColor);
        ParcelWriter.writeHeader(dest, 4, 4);
        dest.writeInt(endColor);
        ParcelWriter.writeHeader(dest, 5, 4);
        // The flag is written as an int, 1 for visible and 0 for hidden, under a 4-byte field 5
        // that readBoolean reads back.
        dest.writeInt(visible ? 1 : 0);
        // Field 6 holds the stamp as a nested object and is written after the four fixed-size
        // fields.
        ParcelWriter.writeParcelable(dest, 6, stamp, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
