package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of parcelable entries that carry an id, a title and a type; subclasses write their own
 * fields after these and read them back in the same order.
 */
public abstract class NamedParcelable implements Parcelable {

    protected final String id;
    protected final String title;
    protected final int type;

    protected NamedParcelable(String id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    protected NamedParcelable(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(type);
    }
}
