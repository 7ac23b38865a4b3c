/*
 * Parcelable description of an info parcel's information, held as a Bundle of named values passed
 * to BundleParcel; CREATOR rebuilds one from a Parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description of the information an info parcel carries, as named values.
 */
public final class InfoDescriptor extends BundleParcel {

    public static final Parcelable.Creator<InfoDescriptor> CREATOR = new Parcelable.Creator<InfoDescriptor>() {
        @Override
        public InfoDescriptor createFromParcel(Parcel parcel) {
            // The values are read back with this class's own class loader, handed to readValues.
            return new InfoDescriptor(readValues(parcel, InfoDescriptor.class.getClassLoader()));
        }

        @Override
        public InfoDescriptor[] newArray(int size) {
            return new InfoDescriptor[size];
        }
    };

    public InfoDescriptor(Bundle values) {
        super(values);
    }
}
