package unnamed;

import android.os.Parcelable;

/**
 * Base of parcelables written as tagged fields; they hold no file descriptors.
 */
public abstract class ParcelBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
