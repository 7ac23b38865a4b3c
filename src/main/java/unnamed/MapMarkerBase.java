package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A marker of a shared map (the user's own location or another's): its place, title and icon
 * ([options]), and the map marker it drew ([marker]); parcelable so the map keeps it.
 */
public abstract class MapMarkerBase implements Parcelable {
    public final Options options = new Options();
    public String title;
    public Marker marker;
    public boolean ownLocation;

    protected MapMarkerBase(LatLng position, boolean ownLocation) {
        options.position = position;
        this.ownLocation = ownLocation;
    }

    protected MapMarkerBase(Parcel in) {
        options.position = in.readParcelable(LatLng.class.getClassLoader());
        title = in.readString();
        options.title = title;
        ownLocation = in.readInt() != 0;
    }

    /** Gets ready to be drawn on [map]. */
    public abstract void onPrepare(MapCanvas map);

    /** Draws the marker on [map]. */
    public abstract void draw(MapCanvas map);

    public abstract LatLng getPosition();

    /** Lets go of what the marker holds. */
    public abstract void release();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(options.position, flags);
        dest.writeString(title);
        dest.writeInt(ownLocation ? 1 : 0);
    }

    /** What the map marker is made of. */
    public static final class Options {
        public LatLng position;
        public String title;
        public BitmapDescriptor icon;
    }
}
