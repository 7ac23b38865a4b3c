package unnamed

import android.content.Context
import android.content.Intent

/** A broadcast received before the receiver could handle it, kept to be handled later. */
class PendingReceive {
    var context: Context? = null
    var intent: Intent? = null

    override fun toString(): String = "PendingReceive(intent=$intent)"
}
