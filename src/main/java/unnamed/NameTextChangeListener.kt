package unnamed

/**
 * The name typed on a profile screen: kept as the name to save.
 */
class NameTextChangeListener(private val fragment: ProfileEditFragment) : InputListener {

    override fun onNormalized(text: String) {
        if (text == fragment.displayName) return
        fragment.displayName = text
        fragment.shouldSavePresence = true
        fragment.updateParentPagerState()
        fragment.updateViews()
    }
}
