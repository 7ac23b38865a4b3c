package unnamed

import com.ixvano.android.msg.R

/** The text of an entry of the location screen's sliding panel: its name, else its address, else its coordinates. */
object MapEntryTextConverter {

    fun convert(entry: MapEntryLocation): UiText {
        val name = entry.name
        if (!name.isNullOrEmpty()) return CharSequenceUiText(name)
        val address = entry.address
        if (!address.isNullOrEmpty()) return CharSequenceUiText(address)
        val location = entry.location ?: return ResourceUiText(R.string.location_generic_name)
        return CharSequenceUiText(LocationUtils.formatCoordinates(location.latitude, location.longitude))
    }
}
