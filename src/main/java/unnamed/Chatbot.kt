package unnamed

/**
 * A chatbot as known from the chatbot directory: its service id (the address it is reached at),
 * names, artwork, consent text, and whether it is verified and can be subscribed to.
 */
class Chatbot(
    private val serviceId: String?,
    private val name: String?,
    private val displayName: String?,
    private val label: String?,
    private val logoUrl: String?,
    private val iconUrl: String?,
    private val avatarKey: String?,
    private val avatarType: String?,
    private val consentText: String?,
    private val subscribable: Boolean,
    private val verified: Boolean,
    private val version: Int,
) {

    /** The chatbot's identifier, its service id. */
    fun getId(): String? = serviceId

    /** The service id the chatbot is reached at. */
    fun serviceId(): String = serviceId ?: ""

    /** The service id the chatbot is reached at. */
    fun getServiceId(): String = serviceId ?: ""

    /** The address of the chatbot as a uri string; the service id when it makes no uri. */
    fun serviceUri(): String = ChatbotsConverter.serviceIdToUri(serviceId())?.toString() ?: serviceId()

    fun getName(): String? = name

    /** The name to show: the display name, or the plain name when none is set. */
    fun getDisplayName(): String = (if (displayName.isNullOrEmpty()) name else displayName) ?: ""

    /** Same as [getDisplayName]. */
    fun displayName(): String? = getDisplayName()

    fun getLabel(): String? = label

    fun getLogoUrl(): String? = logoUrl

    fun getIconUrl(): String? = iconUrl

    fun getAvatarKey(): String? = avatarKey

    fun getAvatarType(): String? = avatarType

    fun getConsentText(): String? = consentText

    fun isSubscribable(): Boolean = subscribable

    fun isVerified(): Boolean = verified

    /** Who verified the chatbot, when the directory tells; null otherwise. */
    @JvmField
    var verifiedBy: String? = null

    /** What the chatbot offers, and how to reach its owner (email, phone, website), as the directory tells. */
    @JvmField
    var description: String? = null

    @JvmField
    var email: String? = null

    @JvmField
    var phone: String? = null

    @JvmField
    var website: String? = null

    /** The directory version of this chatbot's information; 0 when never fetched in full. */
    fun getVersion(): Int = version

    override fun equals(other: Any?): Boolean =
        other is Chatbot && serviceId == other.serviceId && version == other.version

    override fun hashCode(): Int = (serviceId?.hashCode() ?: 0) * 31 + version

    override fun toString(): String = "Chatbot{serviceId=$serviceId, name=$name, version=$version}"

    companion object {
        /** The chatbot of the directory information [info] (see the engine's chatbot directory), or null. */
        @JvmStatic
        fun fromJson(info: String?): Chatbot? {
            val json = try { org.json.JSONObject(info ?: return null) } catch (e: org.json.JSONException) { return null }
            fun text(key: String): String? = json.optString(key, "").ifEmpty { null }
            return Chatbot(text("serviceId") ?: return null, text("name"), text("name"), text("category"), text("logoUrl"),
                text("iconUrl"), null, null, text("consentText"), json.optBoolean("subscribable", true),
                json.optBoolean("verified"), 1).also {
                it.description = text("description")
                it.email = text("email")
                it.phone = text("phone")
                it.website = text("website")
            }
        }
    }
}
