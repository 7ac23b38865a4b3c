package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/**
 * The "change number" link of the one-time code screen: withdraws the code request, so the
 * phone number is asked for again.
 */
class ChangeNumberSpan(@JvmField val activity: ProvisioningActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.cancelOtpProvisioning()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The text appearance span set beside this one styles the link.
        ds.isUnderlineText = false
    }
}
