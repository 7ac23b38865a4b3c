/*
 * Carries a message media item's URL and MIME type through a Parcel as a header-framed object of
 * numbered fields. writeToParcel writes field 1 then field 2 inside an object header, and CREATOR
 * reads fields in any order until the header's end, skipping ids it does not know. A field that is
 * absent stays null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media item of a message (an image, icon or file) given by its URL and MIME type, parcelled as
 * tagged fields (1 url, 2 mimeType).
 */
public final class MediaPart implements Parcelable {

    public static final Parcelable.Creator<MediaPart> CREATOR = new Parcelable.Creator<MediaPart>() {
        @Override
        public MediaPart createFromParcel(Parcel parcel) {
            // The header gives the parcel position where this object ends; fields are read until
            // that position is reached.
            int end = ParcelUtils.readHeader(parcel);
            String url = null;
            String mimeType = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // Casting to char keeps the low 16 bits of the field header as the field id; the
                // full header is passed on so the reader can take the field's length from it.
                switch ((char) header) {
                    case 1:
                        url = ParcelUtils.readString(parcel, header);
                        break;
                    case 2:
                        mimeType = ParcelUtils.readString(parcel, header);
                        break;
                    default:
                        // Unknown fields are skipped rather than failing, so a parcel with fields
                        // added later still reads.
                        ParcelUtils.skipUnknownField(parcel, header);
                        break;
                }
            }
            ParcelUtils.finishHeader(parcel, end);
            return new MediaPart(url, mimeType);
        }

        @Override
        public MediaPart[] newArray(int size) {
            return new MediaPart[size];
        }
    };

    public final String url;
    public final String mimeType;

    public MediaPart(String url, String mimeType) {
        this.url = url;
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The start returned here is handed to finishHeader, which closes the object this call
        // opened.
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        ParcelWriter.writeString(dest, 1, url);
        ParcelWriter.writeString(dest, 2, mimeType);
        ParcelWriter.finishHeader(dest, start);
    }
}
