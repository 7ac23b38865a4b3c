package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A click on a screen's view: 1 on a chatbot input form opens its persistent menu; 2 goes back
 * (closes the screen, or its action mode).
 */
class FragmentClickListener(@JvmField val fragment: Fragment, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            1 -> (fragment as ChatbotChatInputFormFragment).openPersistentMenu()
            2 -> fragment.activity?.onBackPressed()
            else -> Logger3.warn("FragmentClickListener", "onClick", "Unknown action=$action")
        }
    }
}
