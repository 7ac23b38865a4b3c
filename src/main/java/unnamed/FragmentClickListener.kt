package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A click on a screen's view: 1 on a chatbot input form opens its persistent menu (on a premium
 * service's terms screen, rejects the terms); 2 goes back
 * (closes the screen, or its action mode).
 */
class FragmentClickListener(@JvmField val fragment: Fragment, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            1 -> if (fragment is PremiumTermsFragment) {
                // The premium service's terms were rejected: the terms screen closes without a result.
                fragment.activity?.let {
                    it.setResult(android.app.Activity.RESULT_CANCELED)
                    it.finish()
                }
            } else {
                (fragment as ChatbotChatInputFormFragment).openPersistentMenu()
            }
            2 -> fragment.activity?.onBackPressed()
            else -> AppLog.warn("FragmentClickListener", "onClick", "Unknown action=$action")
        }
    }
}
