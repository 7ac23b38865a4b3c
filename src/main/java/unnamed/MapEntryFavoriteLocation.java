package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Place;
import com.google.android.gms.maps.model.LatLng;

/** A favourite place, as an entry of the sliding panel of the location screen (type 2). */
public class MapEntryFavoriteLocation extends MapEntryLocation {

    @NonNull
    private final Place place;

    public MapEntryFavoriteLocation(@NonNull Place place) {
        super(2, place.getName(), place.getAddress(), new LatLng(place.getLatitude(), place.getLongitude()));
        this.place = place;
    }

    @NonNull
    public Place getPlace() {
        return place;
    }
}
