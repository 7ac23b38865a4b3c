package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Finds the screen that shows a view. */
object HostUtils {
    /** The context of [host], or of [view] when there is no host. */
    @JvmStatic
    fun findContext(host: Fragment?, view: View): Context? = host?.context ?: view.context

    /** The chat screen [host], or the chat screen the [view] is in. */
    @JvmStatic
    fun findActivity(host: BaseChatFragment?, view: View): BaseChatFragment? =
        host ?: try {
            FragmentManager.findFragment<Fragment>(view) as? BaseChatFragment
        } catch (e: IllegalStateException) {
            null
        }
}
