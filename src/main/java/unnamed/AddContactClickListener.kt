package unnamed

import android.view.View

/**
 * The add contact button of the dialer: opens the contact editor with the number typed. The same
 * click as [ContinueClickListener] of kind 0, under the name the dialer uses.
 */
class AddContactClickListener(fragment: CallsDialerFragment, kind: Int) : View.OnClickListener {

    private val delegate = ContinueClickListener(fragment, kind)

    override fun onClick(v: View) = delegate.onClick(v)
}
