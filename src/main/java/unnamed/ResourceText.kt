package unnamed

import android.content.Context
import androidx.annotation.StringRes

/**
 * A [TextSource] given as a string resource.
 */
data class ResourceText(@StringRes val resId: Int) : TextSource {

    override fun resolve(context: Context): CharSequence = context.getText(resId)
}
