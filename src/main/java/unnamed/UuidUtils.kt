package unnamed

import java.util.UUID

/** Random identifiers, such as the result ids of dialog options that carry their own data. */
object UuidUtils {

    /**
     * A new random UUID as text. [label] only names what the id is made for; it is not part of
     * the id.
     */
    @JvmStatic
    fun randomUuid(@Suppress("UNUSED_PARAMETER") label: String): String = UUID.randomUUID().toString()
}
