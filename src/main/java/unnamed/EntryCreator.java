/*
 * Rebuilds a TimedEntry from a parcel holding a header-delimited run of tagged fields. Tag 1 is
 * the path, 2 the count and 3 the id. Unknown tags are skipped, and absent fields keep their
 * defaults of null, 0 and -1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for TimedEntry.
 */
public final class EntryCreator implements Parcelable.Creator<TimedEntry> {
  @Override
  public TimedEntry createFromParcel(final Parcel parcel) {
    int end = ParcelUtils.readHeader(parcel);
    long id = -1L;
    String path = null;
    int count = 0;
    while (parcel.dataPosition() < end) {
      final int header = parcel.readInt();
      // The cast keeps the low 16 bits of the header as the field tag, while the read helpers
      // receive the full header.
      switch ((char) header) {
        case 3: {
          id = ParcelUtils.readLong(parcel, header);
          continue;
        }
        case 2: {
          count = ParcelUtils.readInt(parcel, header);
          continue;
        }
        case 1: {
          path = ParcelUtils.readString(parcel, header);
          continue;
        }
        default: {
          ParcelUtils.skipUnknownField(parcel, header);
          continue;
        }
      }
    }
    ParcelUtils.assertEnd(parcel, end);
    return new TimedEntry(path, count, id);
  }
  
  @Override
  public TimedEntry[] newArray(final int n) {
    return new TimedEntry[n];
  }
}
