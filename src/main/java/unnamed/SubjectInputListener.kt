package unnamed

import com.witsoftware.wmc.uicomponents.font.FontTextInputEditText

/** Takes the focus off the new group chat screen's subject when the user closes the keyboard. */
class SubjectInputListener(@JvmField val fragment: NewGroupChatFragment) : FontTextInputEditText.Listener {

    override fun onKeyboardDismissed() {
        if (fragment.view != null) fragment.subjectInput.clearFocus()
    }
}
