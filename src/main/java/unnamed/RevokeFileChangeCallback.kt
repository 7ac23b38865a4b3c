package unnamed

/** Told when the file revocation option of a one-to-one chat's details changes: the screen records it. */
class RevokeFileChangeCallback(fragment: SingleChatDetailsFragment) : RevokeTextChangeCallback(fragment) {
    override fun onRevokeOptionChanged(option: Int) {
        fragment.revokeFileChanged = true
    }
}
