/*
 * Pairs a network-format URI with a network ID as JSON fields.
 */
package unnamed

data class URISettingDelete(
    @JsonField("uriNetworkFormat")
    val uriNetworkFormat: String,
    @JsonField("networkId")
    val networkId: String
)
