package unnamed

/**
 * The mood typed on a profile screen: the screen's state follows (the mood is read when saving).
 */
class MoodTextChangeListener(private val fragment: ProfileEditFragment) : InputListener {

    override fun onNormalized(text: String) {
        fragment.shouldSavePresence = true
        fragment.updateViews()
    }
}
