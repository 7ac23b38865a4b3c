package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Place
import com.dortatra.wcl.api.GeolocationAPI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's favourite places, as the messaging engine stores them: read when a [Listener]
 * registers, changed by [update], and told to every registered listener after each change.
 */
object FavoritesTracker {

    /** Told the favourite places after each change. */
    interface Listener {
        fun onFavoritesChanged(places: List<Place>)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    /** The favourite places last read. */
    @Volatile
    var places: List<Place> = emptyList()
        private set

    private fun api(): GeolocationAPI? = COMLibApp.comLibInstance()?.apis()?.geolocation()

    fun register(listener: Listener) {
        listeners.addIfAbsent(listener)
        reload()
    }

    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }

    /** Stores [place] as a favourite (a new one, or renamed), or removes it when [remove]. */
    fun update(place: Place, remove: Boolean) {
        val api = api()
        if (api == null) {
            AppLog.warn("FavoritesTracker", "update", "COMLib not ready, favourite not changed")
            return
        }
        if (remove) {
            val stored = places.firstOrNull {
                it.id == place.id || (it.latitude == place.latitude && it.longitude == place.longitude)
            }
            api.removePlace(stored ?: place)
        } else {
            api.storePlace(place, null)
        }
        reload()
    }

    private fun reload() {
        val api = api() ?: return
        api.getPlaces { list ->
            val read = list.filterIsInstance<Place>()
            places = read
            for (listener in listeners) listener.onFavoritesChanged(read)
        }
    }
}
