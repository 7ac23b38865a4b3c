package unnamed

import androidx.fragment.app.Fragment

/** Something that builds the screen (fragment) it is shown with. */
interface FragmentProvider {
    fun createFragment(): Fragment
}
