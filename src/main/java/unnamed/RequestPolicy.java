package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the location service is to serve requests (intervals, priority and the like), as named values.
 */
public final class RequestPolicy extends BundleParcel {

    public static final Parcelable.Creator<RequestPolicy> CREATOR = new Parcelable.Creator<RequestPolicy>() {
        @Override
        public RequestPolicy createFromParcel(Parcel parcel) {
            return new RequestPolicy(readValues(parcel, RequestPolicy.class.getClassLoader()));
        }

        @Override
        public RequestPolicy[] newArray(int size) {
            return new RequestPolicy[size];
        }
    };

    public RequestPolicy(Bundle values) {
        super(values);
    }
}
