package unnamed

/**
 * A screen that edits an attachment: whether it has changes not saved ([dirty]) and whether it is
 * loading; each screen says how its save action, busy state and enabled state show.
 */
abstract class AttachmentFragment : WmcBaseFragment() {
    @JvmField
    var dirty = false

    @JvmField
    var loading = false

    abstract fun updateSaveButton(enabled: Boolean)

    abstract fun setBusy(busy: Boolean)

    abstract fun setEnabledState(enabled: Boolean)
}
