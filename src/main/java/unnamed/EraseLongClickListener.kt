package unnamed

import android.view.View

/** A long press on the erase button of the dialer clears the whole number. */
class EraseLongClickListener(private val fragment: CallsDialerFragment) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        fragment.clearNumber(true)
        fragment.contactName = null
        return true
    }
}
