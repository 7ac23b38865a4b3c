package unnamed

/** Describes a marker of the location map for the log. */
object MarkerDebug {

    fun describe(marker: MapMarker): String =
        "Marker Title=[${marker.title}] Snippet=[${marker.snippet}] Position=[${marker.position}]"
}
