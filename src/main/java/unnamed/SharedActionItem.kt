package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** An action of the shared sketch action bar shown as an icon with a title. */
class SharedActionItem(
    id: Int,
    @JvmField @StringRes val titleRes: Int,
    @JvmField @DrawableRes val iconRes: Int,
    isSelectable: Boolean
) : SharedAction(id, isSelectable)
