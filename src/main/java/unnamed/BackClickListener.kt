package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The back button of a screen's toolbar: goes back as the system back key does.
 */
class BackClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.activity?.onBackPressed()
    }
}
