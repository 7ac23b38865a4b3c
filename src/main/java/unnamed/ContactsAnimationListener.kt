/*
 * Listens to an animation and, when it ends, sets the given view to GONE if one was passed and
 * makes the contacts fragment's action button visible. The start, repeat and cancel callbacks do
 * nothing.
 */
package unnamed

import android.animation.Animator
import android.view.View
import com.ixvano.android.msg.contacts.list.ui.ContactsListFragment

class ContactsAnimationListener(hiddenView: View?, contactsFragment: ContactsListFragment) : Animator.AnimatorListener {
    val fragment: ContactsListFragment
    val hiddenView: View?

    init {
        this.hiddenView = hiddenView
        fragment = contactsFragment
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    /**
     * Android's Animator calls this after onAnimationCancel as well, so the swap also happens when
     * the animation is cancelled.
     */
    override fun onAnimationEnd(animation: Animator) {
        hiddenView?.visibility = View.GONE

        val binding = fragment.binding
        binding.actionButton.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
