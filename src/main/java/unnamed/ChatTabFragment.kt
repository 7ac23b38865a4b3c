package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixvano.android.msg.R

/**
 * The chat tab of the tabbed screen: it shows the chat screens of the tab one over the other in
 * its container; the media exchange of a chat opens over the chat and closes back to it.
 */
open class ChatTabFragment : WmcBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.id = R.id.fl_chat_tab_container
        return root
    }

    /** Shows the media exchange screen of a chat over the chat. */
    fun openMediaExchange(fragment: MediaExchangeFragment) {
        childFragmentManager.beginTransaction()
            .add(R.id.fl_chat_tab_container, fragment, MEDIA_EXCHANGE_TAG)
            .addToBackStack(MEDIA_EXCHANGE_TAG)
            .commitAllowingStateLoss()
    }

    /** Closes the media exchange screen shown over the chat, if any. */
    fun closeMediaExchange() {
        val manager = childFragmentManager
        if (manager.findFragmentByTag(MEDIA_EXCHANGE_TAG) == null || manager.isStateSaved) return
        manager.popBackStack(MEDIA_EXCHANGE_TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onBackPressed(): Boolean {
        val top = childFragmentManager.fragments.lastOrNull() as? WmcBaseFragment
        if (top != null && top.onBackPressed()) return true
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    companion object {
        const val MEDIA_EXCHANGE_TAG = "media_exchange"
    }
}
