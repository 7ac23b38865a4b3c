package unnamed

import androidx.fragment.app.Fragment

/** Shows the fragments handed to it. */
fun interface FragmentHost {
    fun attachFragment(fragment: Fragment)
}
