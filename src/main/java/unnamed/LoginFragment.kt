package unnamed

import android.view.View
import com.ixvano.android.msg.R

/**
 * The base of the login screens. Their layout has a close button ([Binding.closeButton]) that
 * closes the screen with a cancelled result ([LoginClickListener] action 0); it is set up a moment
 * after the screen shows ([setupCloseButtonDelayed]).
 */
abstract class LoginFragment : WmcBaseFragment() {

    /** The views of a login screen the base uses. */
    class Binding(val root: View) {
        val closeButton: View = root.findViewById(R.id.login_close_button) ?: root
    }

    private var binding: Binding? = null

    /** The views of the screen (once its view exists). */
    fun getBinding(): Binding {
        val current = binding
        if (current != null && current.root === view) {
            return current
        }
        return Binding(requireView()).also { binding = it }
    }

    /** Sets up the close button after [delayMs]. */
    fun setupCloseButtonDelayed(delayMs: Long) {
        requireView().postDelayed(DelayedActionRunnable(this, 0), delayMs)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
