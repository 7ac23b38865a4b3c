package unnamed

import android.graphics.Bitmap

/** A part of a dialog that shows an image ([bitmap]) with a caption ([text]). */
class DialogImageContent : DialogContent(KIND_IMAGE) {

    /** Same as [image]. */
    var bitmap: Bitmap?
        get() = image
        set(value) {
            image = value
        }
}
