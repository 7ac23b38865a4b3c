package unnamed

import androidx.lifecycle.Observer

/** Shows the content of the incompatible apps screen once it is loaded. */
class IncompatibleAppsObserver(@JvmField val fragment: IncompatibleAppsFragment) : Observer<List<LongTextContent>?> {
    override fun onChanged(value: List<LongTextContent>?) {
        fragment.adapter.submit(value)
    }
}
