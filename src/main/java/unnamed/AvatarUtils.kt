package unnamed

import android.widget.ImageView

/** Helpers of the avatars drawn into views. */
object AvatarUtils {

    /** Whether [view] already shows [request]: the request a view shows is kept as its tag. */
    @JvmStatic
    fun isSameRequest(view: ImageView, request: AvatarRequest): Boolean = view.tag == request
}
