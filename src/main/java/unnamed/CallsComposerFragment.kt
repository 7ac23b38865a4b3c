package unnamed

/**
 * The base of the call composer screen (the subject, photo and location sent with an enriched
 * call). [showPhotoOptions] asks the user where the call's photo comes from: the gallery, the
 * camera, or (when one is set, [hasPhoto]) no photo.
 */
open class CallsComposerFragment : WmcBaseFragment() {

    /** Whether the call has a photo. */
    @JvmField
    var hasPhoto: Boolean = false

    /** Shows the photo options dialog. */
    fun showPhotoOptions() {
        DeferredTaskRunnable(this, 5).run()
    }
}
