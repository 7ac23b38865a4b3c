package unnamed

/** The entry picked on the location screen ([entry], null when only its [type] is known) and its id. */
class EntrySelection(val type: Int, val entry: MapMarkerInfo?) {

    /** The id of the entry: its type and place (see [LocationConstants.entryId]). */
    val entryId: String
        get() = LocationConstants.entryId(type, entry?.position)

    override fun toString(): String = "EntrySelection(type=$type, entryId=$entryId)"
}
