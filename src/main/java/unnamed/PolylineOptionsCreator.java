/*
 * Reads a map polyline's options back from a Parcel. The parcel holds one header and then a series
 * of fields. Each field is tagged with its number and decoded into a local variable. When the data
 * runs out, a PolylineOptions is built from those locals. Any field that never appears keeps the
 * starting value given to its local.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Reads {@link PolylineOptions} written as tagged fields: 2 points, 3 width, 4 color, 5 z-index,
 * 6 visible, 7 geodesic, 8 clickable, 9 start cap, 10 end cap, 11 joint type, 12 pattern,
 * 13 spans. Missing fields keep the defaults and unknown ones are skipped.
 */
public final class PolylineOptionsCreator implements Parcelable.Creator<PolylineOptions> {

    @Override
    public PolylineOptions createFromParcel(Parcel parcel) {
        // readHeader gives the data position where this object's fields end, and the loop below
        // reads until it reaches that position.
        int end = ParcelUtils.readHeader(parcel);
        ArrayList points = null;
        // The defaults below are the values used for fields that are absent from the parcel.
        float width = 10.0f;
        int color = 0xFF000000;
        float zIndex = 0f;
        boolean visible = true;
        boolean geodesic = false;
        boolean clickable = false;
        LineCap startCap = null;
        LineCap endCap = null;
        int jointType = 0;
        ArrayList pattern = null;
        ArrayList segments = null;
        // Each pass reads one field header and then exactly that field's payload, so the position
        // keeps moving forward until it reaches end.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps only the low 16 bits of the header as the field number; the
            // whole header is still passed on to the readers.
            switch ((char) header) {
                case 2:
                    points = ParcelUtils.createTypedList(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    width = readFloat(parcel, header);
                    break;
                case 4:
                    color = ParcelUtils.readInt(parcel, header);
                    break;
                case 5:
                    zIndex = readFloat(parcel, header);
                    break;
                case 6:
                    visible = ParcelUtils.readBoolean(parcel, header);
                    break;
                case 7:
                    geodesic = ParcelUtils.readBoolean(parcel, header);
                    break;
                case 8:
                    clickable = ParcelUtils.readBoolean(parcel, header);
                    break;
                case 9:
                    startCap = ParcelUtils.readParcelable(parcel, header, LineCap.CREATOR);
                    break;
                case 10:
                    endCap = ParcelUtils.readParcelable(parcel, header, LineCap.CREATOR);
                    break;
                case 11:
                    jointType = ParcelUtils.readInt(parcel, header);
                    break;
                case 12:
                    pattern = ParcelUtils.createTypedList(parcel, header, LinePatternItem.CREATOR);
                    break;
                case 13:
                    segments = ParcelUtils.createTypedList(parcel, header, LineSpan.CREATOR);
                    break;
                default:
                    // An unknown number is skipped by its size, so the next header still lines up.
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Called after the loop, with the same end that readHeader returned.
        ParcelUtils.finishHeader(parcel, end);
        // When field 2 is missing, points is replaced by an empty list, so the options never get a
        // null point list.
        return new PolylineOptions(points != null ? points : new ArrayList(), width, color, zIndex, visible, geodesic,
                clickable, startCap, endCap, jointType, pattern, segments);
    }

    /**
     * Reads the field's size from the header, then reads a float.
     */
    private static float readFloat(Parcel parcel, int header) {
        ParcelUtils.readSize(parcel, header);
        return parcel.readFloat();
    }

    @Override
    public PolylineOptions[] newArray(int size) {
        return new PolylineOptions[size];
    }
}
