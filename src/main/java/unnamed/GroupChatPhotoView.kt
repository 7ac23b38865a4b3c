package unnamed

import android.content.Context
import com.dortatra.wcl.sdk.filestore.FileStorePath

/** The screen that picks a group chat's photo: its context and the photo picked so far. */
interface GroupChatPhotoView : IWmcOverlay {

    /** The photo picked so far, or null. */
    val photoPath: FileStorePath?

    /** The screen's context; fails when the screen is not attached. */
    fun requireContext(): Context
}

/** The context of the photo screen (see [GroupChatPhotoView.requireContext]). */
val GroupChatPhotoView.context: Context
    get() = requireContext()
