package unnamed

import androidx.annotation.StringRes

/** A filter of the camera's photo preview: its name ([nameResId]) and the effect it applies ([effectName], see [FilterFactory]). */
class FilterItem(@JvmField @StringRes val nameResId: Int, @JvmField val effectName: String)
