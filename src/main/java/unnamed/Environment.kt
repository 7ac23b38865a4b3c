package unnamed

import com.ixvano.android.msg.utils.ConfigUtils

/** What the app's environment (configuration) allows. */
object Environment {

    /** Whether the user's network identity may be shared (with chatbots). */
    @JvmStatic
    fun isNetworkIdentityEnabled(): Boolean = ConfigUtils.isIdentitySharingEnabled()
}
