package unnamed

/** A row of the Wi-Fi calling networks list; [type] 0 is the "no network" row, 1 a network. */
data class WifiListItem(
    val id: Long,
    val type: Int,
    val name: String?,
    val enabled: Boolean,
    val address: String?,
    val radius: Float,
    val latitude: Double,
    val longitude: Double,
)
