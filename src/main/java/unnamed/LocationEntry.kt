package unnamed

import com.dortatra.wcl.URI

/** A location on the map shared by the participant at [uri], drawn as [marker]. */
data class LocationEntry(
    val uri: URI?,
    val marker: MarkerData
)
