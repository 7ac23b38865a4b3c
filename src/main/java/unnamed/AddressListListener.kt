package unnamed

/**
 * Collects the addresses looked up for the network ratings that have a location but no address
 * and stores each on its ratings; [listener] is told the ratings once all are looked up.
 */
class AddressListListener(@JvmField val listener: NetworkRatingListener?) {

    /** The addresses found, by "latitude,longitude". */
    val addresses: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** Stores [address] on the ratings at ([latitude], [longitude]). */
    fun onAddressFound(latitude: Double, longitude: Double, address: String) {
        addresses["$latitude,$longitude"] = address
        val database = com.ixvano.android.msg.db.WmcDatabase.getInstance()
        database.beginTransaction()
        try {
            database.openHelper.writableDatabase.execSQL(
                "UPDATE NETWORK_RATING SET address = ? WHERE has_location = 1 AND latitude = ? AND longitude = ?",
                arrayOf<Any>(address, latitude, longitude)
            )
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
