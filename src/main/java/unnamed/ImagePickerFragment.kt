package unnamed

/**
 * A screen where the user picks an image; the picked image is loaded in the background and
 * handed to its [ImageCallback], whose [ImageCallback.outer] screen shows it.
 */
abstract class ImagePickerFragment : WmcBaseFragment() {

    /** Told the image loaded for the screen [outer]. */
    interface ImageCallback {
        val outer: WmcBaseFragment
    }
}
