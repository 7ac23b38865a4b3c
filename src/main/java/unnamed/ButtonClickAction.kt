package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixvano.android.msg.R

/**
 * A button of the location screen; [kind] 1: the update button of the "no map" view, which opens
 * the store page of Google Play services so that the user can install or update them.
 */
class ButtonClickAction(@JvmField val fragment: LocationFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
                if (!ActivityUtils.startActivitySafely(fragment, intent)) {
                    AppLog.warn(fragment.logTag, "setMapNotAvailableUi.onClick", "No application to handle intent. $intent")
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, fragment.activity)
                }
            }

            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
