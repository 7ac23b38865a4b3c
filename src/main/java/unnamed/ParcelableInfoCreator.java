/*
 * Builds a ParcelableInfo from a parcel split into fields by headers. Each field starts with an
 * int header, and its low 16 bits, kept by the char cast, give the field id: 1 is the descriptor,
 * 2 is the IntStringPair list, and 3 is the tag string. Unknown ids are passed to
 * skipUnknownField, and fields that never appear keep their defaults or null. ensureAtEnd runs
 * before the object is assembled through its int constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        InfoDescriptor descriptor = ParcelableInfo.DEFAULT_DESCRIPTOR;
        List pairs = ParcelableInfo.DEFAULT_PAIRS;
        String tag = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            // Example: a header with id 3 reads the tag string, while id 7 goes to
            // skipUnknownField and reading continues with the next header.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelUtils.skipUnknownField(parcel, header);
                    } else {
                        tag = ParcelUtils.createString(parcel, header);
                    }
                } else {
                    pairs = ParcelUtils.createTypedList(parcel, header, IntStringPair.CREATOR);
                }
            } else {
                descriptor = ParcelUtils.createParcelable(parcel, header, InfoDescriptor.CREATOR);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        ParcelableInfo info = new ParcelableInfo(0);
        info.descriptor = descriptor;
        info.pairs = pairs;
        info.tag = tag;
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableInfo[size];
    }
}
