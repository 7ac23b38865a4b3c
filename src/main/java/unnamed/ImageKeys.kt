package unnamed

import com.dortatra.wcl.URI

/**
 * Keys avatars are kept under in the image memory cache, so that requests for the same person
 * share one cached picture.
 */
object ImageKeys {

    /**
     * The key of the avatar of [uri]: its user part (the number or name), so that the forms of
     * one address share a key; with [exact], the whole address.
     */
    @JvmStatic
    fun fromUri(uri: URI?, exact: Boolean): String {
        if (uri == null) return "avatar:"
        val user = uri.username
        return if (exact || user.isNullOrEmpty()) "avatar:$uri" else "avatar:$user"
    }
}
