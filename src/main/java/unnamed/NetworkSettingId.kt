package unnamed

import com.dortatra.wcl.URI

data class NetworkSettingId @JvmOverloads constructor(
    @JsonFieldName("uri")
    val uri: URI?,
    @JsonFieldName("id")
    val id: String
) {

    /** The setting's id on the settings server (same as [id]). */
    val networkId: String
        get() = id

    val hasNoUri: Boolean
        get() = uri == null

    /**
     * Uses the same fields as the generated equals, so equal ids with equal URIs give the same
     * hash. A null uri counts as 0.
     */
    override fun hashCode(): Int = id.hashCode() * 31 + (uri?.hashCode() ?: 0)

    override fun toString(): String = "NetworkSettingId(id=$id, uri=$uri)"
}
