package unnamed

import androidx.annotation.StringRes
import com.ixvano.android.msg.R

/**
 * How contact names are shown (the "setting_view_contacts_as" setting), in the terms of the
 * Android contacts provider's display order preference ([displayOrder]: 1 primary, 2 alternative); the options follow the declaration order.
 */
enum class ContactDisplayMode(@JvmField val displayOrder: Int, @JvmField @StringRes val labelRes: Int) {
    FIRST_NAME_FIRST(1, R.string.setting_view_contacts_first_name_first),
    LAST_NAME_FIRST(2, R.string.setting_view_contacts_last_name_first),
}
