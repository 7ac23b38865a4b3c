package unnamed

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R

/**
 * Shows the avatar loaded for a screen's conversation as the logo of the screen's toolbar
 * (R.id.toolbar), while the screen still has its view.
 */
open class AvatarLoadListener(@JvmField val fragment: Fragment) : ImageSource {

    override fun onLogoLoaded(drawable: Drawable) {
        toolbar()?.logo = drawable
    }

    override fun onLoadCleared() {
        toolbar()?.logo = null
    }

    private fun toolbar(): Toolbar? = fragment.view?.findViewById(R.id.toolbar)
}
