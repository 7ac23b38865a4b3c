package unnamed

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * The same constraint as [ConstraintsHolder], under the name some screens use: the task waits
 * until the weakly held fragment is usable.
 */
class FragmentConstraint(reference: WeakReference<out Fragment>) : ConstraintsHolder(reference)
