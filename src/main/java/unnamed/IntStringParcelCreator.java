/*
 * Rebuilds an IntStringPair from headed parcel fields: id 1 is an int and id 2 is a string, and
 * other ids are skipped. Fields may come in any order, and missing ones stay at 0 and null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readEnd(parcel);
        int value = 0;
        String page = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the header's low 16 bits, taken through the char cast.
            switch ((char) header) {
                case 1:
                    value = ParcelUtils.readInt(parcel, header);
                    break;
                case 2:
                    page = ParcelUtils.readString(parcel, header);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.finishHeader(parcel, end);
        return new IntStringPair(value, page);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int n) {
        // Returns an IntStringPair array of length n with every slot null.
        return new IntStringPair[n];
    }
}
