package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * An entry of the sliding panel of the location screen: its type (see
 * {@link LocationConstants#entryTypeName}), its name and address, and where it is (null for an
 * entry that only opens another screen, such as the favourites).
 */
public class MapEntryLocation {

    private final int type;
    @Nullable
    private final String name;
    @Nullable
    private final String address;
    @Nullable
    private final LatLng location;

    public MapEntryLocation(int type, @Nullable String name, @Nullable String address, @Nullable LatLng location) {
        this.type = type;
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public LatLng getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(type=" + type + ", name=" + name + ", location=" + location + ")";
    }
}
