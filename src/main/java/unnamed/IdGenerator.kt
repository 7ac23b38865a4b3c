package unnamed

import java.util.UUID

/**
 * Makes unique ids, for example for the options and items of a dialog.
 */
object IdGenerator {

    /**
     * A new random unique id. [description] only says what the id is made from (the callers pass
     * "toString(...)") and does not change it.
     */
    @JvmStatic
    fun newId(@Suppress("UNUSED_PARAMETER") description: String?): String = UUID.randomUUID().toString()
}
