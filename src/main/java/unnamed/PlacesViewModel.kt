package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.GeolocationAPI
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The favourite places of the account for a screen: [places] holds them, read again by the
 * [worker] whenever a place changes; [placeUpdates] counts, for observers, that the places
 * changed.
 */
class PlacesViewModel : ViewModel(), PlaceListOwner {

    /** Reads the favourite places off the UI thread and hands them to a callback. */
    class PlaceListWorker {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "PlacesViewModel").apply { isDaemon = true }
        }

        /** Reads the favourite places from COMLib on the worker thread and gives them to [callback]. */
        fun post(callback: GeolocationAPI.PlaceListCallback) {
            executor.execute {
                val geolocation = COMLibApp.comLibInstance()?.apis()?.geolocation()
                if (geolocation == null) {
                    AppLog.warn("PlacesViewModel", "post", "COMLib not ready, places not read")
                    return@execute
                }
                geolocation.getPlaces(callback)
            }
        }

        internal fun shutdown() {
            executor.shutdown()
        }
    }

    /** Reads the places again when they change. */
    @JvmField
    val worker = PlaceListWorker()

    /** Posted (with 1) each time a place changed. */
    @JvmField
    val placeUpdates = MutableLiveData<Int>()

    private val placeList = MutableLiveData<List<ManagedPlace>>(emptyList())

    /** The favourite places, as last read. */
    val places: LiveData<List<ManagedPlace>>
        get() = placeList

    override fun updatePlaces(places: List<ManagedPlace>) {
        placeList.postValue(ArrayList(places))
    }

    override fun onCleared() {
        worker.shutdown()
        super.onCleared()
    }
}
