package unnamed

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI

/**
 * Waits for the capabilities of a tapped phone number ([uri]) and then shows its action dialog
 * again in [host] without the loading state, now that the call and chat choices are known.
 */
class PhoneCallback(
    @JvmField val uri: URI,
    @JvmField val host: WmcBaseFragment,
    @JvmField val contactNumber: ContactNumber,
) : CapabilityCallback {
    override fun onResult(uri: URI?, isNetworkFetch: Boolean) {
        Handler(Looper.getMainLooper()).post {
            val context = (host as Fragment).context ?: return@post
            if (!FragmentUtils.isActive(host)) {
                return@post
            }
            ChatLinkifyUtils.showPhoneNumberLinkDialog(context, host, contactNumber, false)
        }
    }
}
