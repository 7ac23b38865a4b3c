package unnamed

import java.util.UUID

/** Unique ids for dialog options and similar items that need no stable id. */
object RandomIds {
    /** A new id: [prefix], a dash, and a random UUID. */
    @JvmStatic
    fun create(prefix: String?): String = "$prefix-${UUID.randomUUID()}"
}
