package unnamed

import androidx.annotation.StringRes
import com.ixvano.android.msg.R

/**
 * The order contacts are listed in (the "setting_sort_contacts" setting), in the terms of the
 * Android contacts provider's sort order preference ([sortOrder]: 1 primary, 2 alternative); the options follow the declaration order.
 */
enum class ContactSortOrder(@JvmField val sortOrder: Int, @JvmField @StringRes val labelRes: Int) {
    FIRST_NAME(1, R.string.setting_sort_contacts_first_name),
    LAST_NAME(2, R.string.setting_sort_contacts_last_name),
}
