/*
 * Bundles several unrelated callbacks around one target object, which each callback casts to the
 * type it needs, so an instance must be built with a target that matches the callback it is
 * registered for. The callbacks wake a waiting thread, resize a sliding panel, load a normalized
 * path into a group-chat subject field, refresh a subscription after a configuration change, and
 * attach an installation auth token to an HTTP connection.
 */
package unnamed

import com.ixvano.android.msg.components.slidingpanel.SlidingPanel
import com.dortatra.wcl.UtilsConfiguration
import com.dortatra.wcl.api.SIMManagerAPI
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.InstallationTokenResult

import java.net.HttpURLConnection

class ContactLoadCallback2(val target: Any) : ContactPhotoListener, PanelCollapseListener, InputListener, SIMManagerAPI.UtilsConfigChangedEventCallback, SuccessContinuation<Any?, Any?> {
    override fun onContactPhotoChanged(id: Long) {
        Logger2.debug("ContactUtils", "loadContactPhoto.getContactPhoto", "Load complete, unlocking thread execution")
        // Unlock the waiting thread
        synchronized(target) {
            (target as java.lang.Object).notify()
        }
    }

    override fun onPanelCollapse(oldState: Int, newState: Int) {
        (target as SlidingPanel).animateHeight(target.contentView.height, -1.0f, 0)

    }

    override fun onNormalized(path: String) = UrlUtils.loadInto(path, (target as NewGroupChatFragment).subjectInput, target.subjectWatcher)

    override fun onUtilsConfigChanged(configuration: UtilsConfiguration) {
        val target = (target as SubscriptionController)
        // Refreshes only when ActivityUtils reports ready; otherwise the configuration change is
        // dropped.
        if (ActivityUtils.isReady()) {
            SubscriptionUtils.refresh(target.subscriptionId)
            target.reload()
        }
    }

    /**
     * Adds the installation auth token to the connection's request headers.
     */
    override fun then(token: Any?): Task<Any?> {
        val authToken = (token as InstallationTokenResult).token
        ((target) as HttpURLConnection).setRequestProperty("X-Goog-Firebase-Installations-Auth", authToken)
        // Returns an already completed task holding null, so the task chain continues once the
        // header is set.
        return Tasks.forResult<Any?>(null)
    }

}
