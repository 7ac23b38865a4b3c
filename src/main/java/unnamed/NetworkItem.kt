package unnamed

/**
 * A row of the Wi-Fi networks list of Wi-Fi calling: the network [id] (its name), the [text] the
 * row shows (name, address and call quality rating) and whether its check box is [checked].
 */
class NetworkItem(@JvmField val id: String, @JvmField val text: String) {

    @JvmField
    var checked: Boolean = false
}
