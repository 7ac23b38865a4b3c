/*
 * Rebuilds a ResultParcel by reading a header that marks where the object ends, then reading one
 * tagged field at a time until that end, and finally passing the end back to finishHeader. Each
 * field header picks the target field, and the field's value is read from the positions after it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link ResultParcel} written as tagged fields: 1 extras, 2 entries, 3 code, 4 error.
 * Missing fields keep their defaults and unknown ones are skipped.
 */
public final class ResultParcelCreator implements Parcelable.Creator<ResultParcel> {

    @Override
    public ResultParcel createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        ResultParcel result = new ResultParcel();
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps only the low 16 bits of the header as the field number, so a header
            // of 0x10001 still selects case 1.
            switch ((char) header) {
                case 1: {
                    int size = ParcelUtils.readSize(parcel, header);
                    int start = parcel.dataPosition();
                    // A size of zero leaves extras null; otherwise the position is reset to start
                    // + size after the read, so the loop resumes exactly at the next field.
                    if (size != 0) {
                        result.extras = parcel.readBundle(ResultParcelCreator.class.getClassLoader());
                        parcel.setDataPosition(start + size);
                    }
                    break;
                }
                case 2: {
                    int size = ParcelUtils.readSize(parcel, header);
                    int start = parcel.dataPosition();
                    // As for extras, a zero size leaves entries null.
                    if (size != 0) {
                        result.entries = parcel.createTypedArray(TimedEntry.CREATOR);
                        parcel.setDataPosition(start + size);
                    }
                    break;
                }
                case 3:
                    result.code = ParcelUtils.readInt(parcel, header);
                    break;
                case 4:
                    result.error = ParcelUtils.readParcelable(parcel, header, ErrorPayload.CREATOR);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.finishHeader(parcel, end);
        return result;
    }

    @Override
    public ResultParcel[] newArray(int size) {
        return new ResultParcel[size];
    }
}
