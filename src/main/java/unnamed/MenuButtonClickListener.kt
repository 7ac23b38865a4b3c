package unnamed

import android.view.View

/** The persistent menu button of a chatbot's input form ([action] 1): opens or closes the menu. */
class MenuButtonClickListener(@JvmField val form: ChatbotChatInputFormFragment, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (action != 1) {
            return
        }
        if (form.isPersistentMenuExpanded()) {
            form.collapseMenu()
        } else {
            form.openPersistentMenu()
        }
    }
}
