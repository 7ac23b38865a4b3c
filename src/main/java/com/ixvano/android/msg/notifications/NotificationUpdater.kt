package com.ixvano.android.msg.notifications

import com.ixvano.android.msg.privacy.AppPrivacyManager
import unnamed.BaseMessageNotification
import unnamed.PrivacyListenerRegistry

/** Brings parts of posted notifications up to date. */
object NotificationUpdater {

    /** Shows the preview picture of [notification] when [show], unless the app is locked behind its passcode. */
    @JvmStatic
    fun updatePreview(notification: BaseMessageNotification, show: Boolean) {
        val locked = (AppPrivacyManager.getInstance() as? PrivacyListenerRegistry)?.locked == true
        notification.setPreviewHidden(!show || locked)
    }
}
