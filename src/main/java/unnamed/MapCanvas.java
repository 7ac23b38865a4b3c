package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/** The map that the markers of a shared map draw themselves on. */
public final class MapCanvas {
    public final GoogleMap map;

    public MapCanvas(GoogleMap map) {
        this.map = map;
    }

    /** Adds a marker made from [options]; null when the map refuses it. */
    @Nullable
    public Marker addMarker(MapMarkerBase.Options options) {
        MarkerOptions markerOptions = new MarkerOptions().position(options.position).title(options.title);
        if (options.icon != null) {
            markerOptions.icon(options.icon);
        }
        return map.addMarker(markerOptions);
    }
}
