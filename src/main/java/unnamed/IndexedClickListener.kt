package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/** A toolbar click of a store page: 2 goes back (closes the page's screen). */
class IndexedClickListener(@JvmField val fragment: Fragment, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (action == 2) {
            fragment.activity?.onBackPressed()
        }
    }
}
