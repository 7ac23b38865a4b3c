package unnamed

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.provisioning.ui.terms.TermsAndConditionsActivity
import com.ixvano.android.msg.provisioning.ui.terms.TermsAndConditionsTabletActivity
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * The "enable" button of a screen whose service is off because the user has not activated the
 * service ([action] 2, the sticker store): opens the terms and conditions, whose acceptance
 * activates it.
 */
class EnableServiceClickListener(@JvmField val fragment: Fragment, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = fragment.context ?: return
        AppLog.info("EnableServiceClickListener", "onClick", "action=$action")
        val intent = Intent(
            context,
            if (ConfigUtils.isTablet()) TermsAndConditionsTabletActivity::class.java else TermsAndConditionsActivity::class.java
        )
        IntentUtils.startSafely(context, intent)
    }
}
