package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Registration of a location callback: what the callback is to be told, as named values.
 */
public final class CallbackRegistration extends BundleParcel {

    public static final Parcelable.Creator<CallbackRegistration> CREATOR = new Parcelable.Creator<CallbackRegistration>() {
        @Override
        public CallbackRegistration createFromParcel(Parcel parcel) {
            return new CallbackRegistration(readValues(parcel, CallbackRegistration.class.getClassLoader()));
        }

        @Override
        public CallbackRegistration[] newArray(int size) {
            return new CallbackRegistration[size];
        }
    };

    public CallbackRegistration(Bundle values) {
        super(values);
    }
}
