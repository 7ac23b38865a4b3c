package unnamed

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Holds a scheduled task back while the fragment it works for is not usable (not added, being
 * removed, or its activity going away). The fragment is held weakly, so a waiting task does not
 * keep a closed screen in memory.
 */
open class ConstraintsHolder(private val reference: WeakReference<out Fragment>) : TaskConstraint() {

    override fun isSatisfied(): Boolean = ActivityStateChecker.isFragmentAlive(reference.get())
}
