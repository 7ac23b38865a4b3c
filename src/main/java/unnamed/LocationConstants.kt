package unnamed

import com.google.android.gms.maps.model.LatLng
import java.util.regex.Pattern

/** The modes, states and entry types of the location screen, with their names for the log. */
object LocationConstants {

    /** A title that is an address (it has a letter), rather than coordinates. */
    @JvmField
    val addressPattern: Pattern = Pattern.compile(".*\\p{L}.*", Pattern.DOTALL)

    /** The modes that follow the current location continuously: the user's location and picking one. */
    @JvmField
    val trackedModes: List<Int> = listOf(0, 2)

    /** The modes shown in the chat's theme: a received location, the participants of a group. */
    @JvmField
    val themedModes: List<Int> = listOf(3, 4)

    /** The modes that can search places: picking a location, a received address. */
    @JvmField
    val searchModes: List<Int> = listOf(2, 3)

    /** The id of the entry of [type] at [position]. */
    @JvmStatic
    fun entryId(type: Int, position: LatLng?): String =
        if (position == null) "$type" else "$type:${position.latitude},${position.longitude}"

    @JvmStatic
    fun providerStatusName(status: Int): String = when (status) {
        0 -> "UNABLE_TO_ACQUIRE"
        1 -> "DISABLED"
        2 -> "IMPROVE_PROVIDER"
        3 -> "AVAILABLE"
        4 -> "NO_PERMISSION"
        else -> "UNKNOWN($status)"
    }

    @JvmStatic
    fun searchStateName(state: Int): String = when (state) {
        0 -> "IDLE"
        1 -> "OPEN"
        2 -> "SEARCHING"
        3 -> "RESULTS"
        4 -> "NO_RESULTS"
        else -> "UNKNOWN($state)"
    }

    @JvmStatic
    fun entryTypeName(type: Int): String = when (type) {
        -1 -> "GENERIC"
        0 -> "CURRENT_LOCATION"
        1 -> "FAVORITES"
        2 -> "FAVORITE_LOCATION"
        3 -> "RECEIVED_LOCATION"
        4 -> "PARTICIPANT"
        5 -> "DROPPED_PIN"
        6 -> "SEARCH_PREDICTION"
        else -> "UNKNOWN($type)"
    }
}
