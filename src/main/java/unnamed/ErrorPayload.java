/*
 * Carries an error code and an optional message through a Parcel in a tagged layout. writeToParcel
 * wraps the fields in an object header, and CREATOR reads fields in any order until that header's
 * end, so the two sides agree only on the field numbers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error carried in a result: a code and an optional message, parcelled as tagged fields
 * (1 code, 2 message).
 */
public final class ErrorPayload extends ParcelBase {

    public static final Parcelable.Creator<ErrorPayload> CREATOR = new Parcelable.Creator<ErrorPayload>() {
        @Override
        public ErrorPayload createFromParcel(Parcel parcel) {
            int end = ParcelUtils.readHeader(parcel);
            int code = 0;
            String message = null;
            // A field that is absent keeps its default: code 0, message null.
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The cast keeps the low 16 bits of the header, which hold the field number
                // matched against 1 and 2.
                switch ((char) header) {
                    case 1:
                        code = ParcelUtils.readInt(parcel, header);
                        break;
                    case 2:
                        message = ParcelUtils.readString(parcel, header);
                        break;
                    default:
                        // An unknown field number is stepped over rather than rejected, so a
                        // parcel with extra fields still reads.
                        ParcelUtils.skipUnknownField(parcel, header);
                        break;
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new ErrorPayload(code, message);
        }

        @Override
        public ErrorPayload[] newArray(int size) {
            return new ErrorPayload[size];
        }
    };

    public final int code;
    public final String message;

    public ErrorPayload(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        // The length given is 4, the size of the int written next.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(code);
        // A null message writes no field 2, and the reader then leaves message null.
        if (message != null) {
            int field = ParcelWriter.beginHeader(dest, 2);
            dest.writeString(message);
            ParcelWriter.finishHeader(dest, field);
        }
        ParcelWriter.finishHeader(dest, start);
    }

    @Override
    public String toString() {
        return "ErrorPayload{code=" + code + ", message=" + message + '}';
    }
}
