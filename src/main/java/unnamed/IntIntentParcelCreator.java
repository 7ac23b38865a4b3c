/*
 * Rebuilds an IntIntentPair from a parcel made of headed fields: ids 1 and 2 are ints, id 3 is an
 * Intent, and unknown ids are skipped. Fields may arrive in any order, and missing ones keep the
 * defaults 0, 0 and null.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntIntentParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readEnd(parcel);
        int first = 0;
        int second = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id.
            switch ((char) header) {
                case 1:
                    first = ParcelUtils.readInt(parcel, header);
                    break;
                case 2:
                    second = ParcelUtils.readInt(parcel, header);
                    break;
                case 3:
                    intent = ParcelUtils.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.finishHeader(parcel, end);
        return new IntIntentPair(first, second, intent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int n) {
        // Returns an IntIntentPair array of length n with every slot null.
        return new IntIntentPair[n];
    }
}
