package unnamed

/** Told what a location was resolved to: its address, its place id and its vCard (each may be null). */
interface LocationCallback {
    fun onLocationResolved(address: String?, placeId: String?, vcard: String?)
}
