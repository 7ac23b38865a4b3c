package unnamed

import android.graphics.drawable.Drawable

/** Hands a loaded chatbot avatar to the [notification] that asked for it. */
class ChatbotAvatarCallback(private val notification: BaseMessageNotification) : LogoLoadCallback {
    override fun onLogoLoaded(drawable: Drawable) {
        notification.applyAvatar(drawable)
    }

    override fun onLoadCleared() {}
}
