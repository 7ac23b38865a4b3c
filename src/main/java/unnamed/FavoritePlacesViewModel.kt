package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortatra.wcl.Place

/**
 * The favourite places of the account as a screen shows them: [favoritePlaces] is the list as last
 * known, [places] its copy for observers, and [placesChanged] is posted each time a place was
 * added, changed or removed.
 */
class FavoritePlacesViewModel : ViewModel() {

    /** The favourite places as last known, changed in place as places are added or removed. */
    val favoritePlaces: MutableList<Place> = java.util.concurrent.CopyOnWriteArrayList()

    private val placeList = MutableLiveData<List<Place>>(emptyList())

    /** The favourite places, for observers. */
    val places: LiveData<List<Place>>
        get() = placeList

    /** Posted (with 0) each time the favourite places changed. */
    val placesChanged = MutableLiveData<Int>()

    /** Makes [places] the favourite places shown. */
    fun setPlaces(places: ArrayList<Place>) {
        if (places !== favoritePlaces) {
            favoritePlaces.clear()
            favoritePlaces.addAll(places)
        }
        placeList.postValue(ArrayList(places))
    }
}
