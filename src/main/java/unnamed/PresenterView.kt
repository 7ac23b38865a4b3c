package unnamed

/**
 * A screen that shows settings through a presenter: the presenter asks it to refresh its list, to
 * apply a chosen sound, and tells it when the settings changed.
 */
interface PresenterView {

    /** Reloads the items shown. */
    fun refreshList()

    /** Applies the sound setting chosen by the user. */
    fun applySoundSetting(soundSetting: String)

    /** Called when the settings shown may have changed. */
    fun onSettingsChanged()

    /** Refreshes the whole view; by default the same as [refreshList]. */
    fun refreshView() {
        refreshList()
    }
}
