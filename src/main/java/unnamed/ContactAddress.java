/*
 * Carries a contact address and its display name across a Parcel. writeToParcel frames both fields
 * inside an object header, and CREATOR reads fields until the end position that header gives, so
 * writer and reader must use the same tag numbers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact's address (a phone number or URI) with an optional display name, parcelled as tagged
 * fields (1 address, 2 name).
 */
public final class ContactAddress implements Parcelable {

    public static final Parcelable.Creator<ContactAddress> CREATOR = new Parcelable.Creator<ContactAddress>() {
        @Override
        public ContactAddress createFromParcel(Parcel parcel) {
            // readHeader gives the position where this object's fields end, and the loop reads
            // tagged fields until it gets there.
            int end = ParcelUtils.readHeader(parcel);
            // A field absent from the parcel leaves its value null.
            String address = null;
            String name = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The cast keeps the low 16 bits of the header int as the field's tag.
                switch ((char) header) {
                    case 1:
                        address = ParcelUtils.readString(parcel, header);
                        break;
                    case 2:
                        name = ParcelUtils.readString(parcel, header);
                        break;
                    default:
                        ParcelUtils.skipUnknownField(parcel, header);
                        break;
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new ContactAddress(address, name);
        }

        @Override
        public ContactAddress[] newArray(int size) {
            return new ContactAddress[size];
        }
    };

    public final String address;
    public final String name;

    public ContactAddress(String address, String name) {
        this.address = address;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is what finishHeader needs to close the object after
        // both fields are written.
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeString(dest, 1, address);
        ParcelWriter.writeString(dest, 2, name);
        ParcelWriter.finishHeader(dest, start);
    }
}
