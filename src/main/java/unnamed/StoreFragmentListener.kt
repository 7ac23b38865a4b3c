package unnamed

import android.os.Bundle

/** A parent of store fragments that may handle a child store fragment itself. */
interface StoreFragmentListener {

    /** Whether this parent handles the child store fragment with arguments [args]. */
    fun shouldHandle(args: Bundle?): Boolean
}
