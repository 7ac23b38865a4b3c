package unnamed;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/**
 * Custom listener for get places response.
 */
public interface PlaceListListener
{
	/**
	 * Called with the list of found places.
	 *
	 * @param placeList list of found places.
	 */
	void onPlacesFound(@NonNull2 List<? extends Place> placeList);
}
