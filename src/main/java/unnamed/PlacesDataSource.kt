package unnamed

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import java.io.IOException

/** Finds the places whose name or address matches a text, through the platform's [Geocoder]. */
class PlacesDataSource(private val context: Context) {

    /** The places matching [query], at most [maxResults]; none when the geocoder is not available or fails. */
    @Suppress("DEPRECATION")
    fun findPlaces(query: String, maxResults: Int): List<SearchPrediction> {
        if (query.isBlank() || !Geocoder.isPresent()) return emptyList()
        return try {
            Geocoder(context).getFromLocationName(query, maxResults).orEmpty().map { address ->
                val line = (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
                val title = address.featureName ?: line.ifEmpty { query }
                SearchPrediction(title, line.ifEmpty { null }, LatLng(address.latitude, address.longitude))
            }
        } catch (e: IOException) {
            AppLog.warn("PlacesDataSource", "findPlaces", "Geocoder failed: $e")
            emptyList()
        } catch (e: IllegalArgumentException) {
            AppLog.warn("PlacesDataSource", "findPlaces", "Geocoder failed: $e")
            emptyList()
        }
    }
}
