/*
 * Carries a stamp's image name through a Parcel as string field 2 of an object header. CREATOR
 * reads fields up to the header's end, keeps field 2 and skips the others.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image repeated along a line, named by its drawable resource, parcelled as tagged fields
 * (2 image name).
 */
public final class LineStamp implements Parcelable {

    public static final Parcelable.Creator<LineStamp> CREATOR = new Parcelable.Creator<LineStamp>() {
        @Override
        public LineStamp createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            // With no field 2 in the parcel, the stamp comes back with a null name.
            String imageName = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // A header whose low 16 bits are 2 holds the name, whatever its upper bits are.
                if ((char) header == 2) {
                    imageName = ParcelUtils.readString(parcel, header);
                } else {
                    ParcelUtils.skipUnknownField(parcel, header);
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new LineStamp(imageName);
        }

        @Override
        public LineStamp[] newArray(int size) {
            return new LineStamp[size];
        }
    };

    public final String imageName;

    public LineStamp(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeString(dest, 2, imageName);
        ParcelWriter.finishHeader(dest, start);
    }
}
