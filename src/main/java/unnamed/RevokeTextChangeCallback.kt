package unnamed

/** Told when the text revocation option of a one-to-one chat's details changes: the screen records it. */
open class RevokeTextChangeCallback(@JvmField val fragment: SingleChatDetailsFragment) {
    open fun onRevokeOptionChanged(option: Int) {
        fragment.revokeTextChanged = true
    }
}
