package unnamed

import android.graphics.Bitmap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the message composer screen is told and asked while it is shown: the announcements of its
 * bar and their settings action, network and technology changes, the avatar of the composed
 * conversation, the app guide it shows and the listener of its dialogs. Every callback does
 * nothing unless overridden.
 */
interface ComposerHost {

    /** The announcement shown in the composer's bar changed to [event]. */
    fun onStateChanged(event: AnnouncementEvent) {}

    /** The user pressed the settings action of the announcement [event]. */
    fun onSettingsAction(event: AnnouncementEvent) {}

    /** The kind of announcements the composer shows. */
    fun getAnnouncementType(): Int = 0

    /** The network state changed. */
    fun onNetworkChanged(networkEvent: NetworkEvent) {}

    /** The messaging technology of the composed conversation changed. */
    fun onTechChanged(bubbleSize: BubbleSize, bubbleLayout: BubbleLayout) {}

    /** The technologies available for the composed conversation changed. */
    fun onAvailableTechsChanged(techs: CopyOnWriteArrayList<*>) {}

    /** The avatar of the composed conversation was loaded (null when it could not be). */
    fun onAvatarLoaded(loader: Bitmap?) {}

    /** Whether [guide] is the app guide of the composer. */
    fun isChatComposerGuide(guide: String): Boolean = false

    /** The id of the app guide the composer shows. */
    fun getAppGuideId(): String = ""

    /** The listener of the composer's dialogs. */
    fun getDialogListener(): DialogResultHandler? = null

    /** Whether files can be attached to the composed conversation. */
    fun supportsAttachments(): Boolean = true

    /**
     * A recipient reached by SMS only was picked while the app may not send SMS: the user is asked
     * to allow it (the SMS policy dialog, on the composer's activity).
     */
    fun onSmsPolicyRequested() {
        val activity = (this as? androidx.fragment.app.Fragment)?.activity ?: return
        com.ixvano.android.msg.chats.sms.SMSPolicyHelper.getInstance().showPolicyDialog(activity)
    }
}
