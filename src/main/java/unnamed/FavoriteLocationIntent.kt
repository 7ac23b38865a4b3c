package unnamed

import android.content.Context
import android.content.Intent
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.ConfigUtils
import com.ixvano.android.msg.location.ui.LocationActivity

/**
 * The location screen showing the favourite locations (mode 1), opened from the location screen in
 * [mode] for the account [accountId] and the group chat [groupUri], in the chat's [chatTheme]. A
 * favourite can be sent from it (its result comes back as the caller's) when the caller picks a
 * location (modes 0 and 2); otherwise its send action is hidden.
 */
fun IntentCreator.openFavoriteLocation(
    context: Context,
    accountId: String?,
    chatTheme: ChatTheme,
    mode: Int,
    groupUri: URI?
): Intent {
    val picks = mode == 0 || mode == 2
    val sendIcon = when (mode) {
        0 -> ThemeResolver.resolveAttribute(R.attr.actionBarDoneIcon)
        2 -> ThemeResolver.resolveAttribute(R.attr.actionBarSendIcon)
        else -> 0
    }
    val params = LocationParams(1, 0, null, chatTheme, false, !picks, sendIcon, accountId, groupUri)
    val intent = Intent(context, LocationActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    intent.putExtra("DISPLAY_EXTRA", params)
    return intent
}
