package unnamed

import com.dortatra.wcl.URI

/** A request for the avatar of a contact; one made for a launcher shortcut is not cut to a circle. */
class ContactAvatarRequest(builder: Builder) : AvatarRequest(builder) {

    /** Whether the avatar is for a launcher shortcut (the launcher gives it its shape). */
    @JvmField
    val forShortcut: Boolean = builder.forShortcut

    /** Describes a [ContactAvatarRequest]. */
    class Builder : AvatarRequest.Builder() {
        /** Whether the avatar is for a launcher shortcut; such an avatar is not cut to a circle. */
        var forShortcut: Boolean = false
            set(value) {
                field = value
                if (value) {
                    circle = false
                }
            }
    }
}

/** The avatar styles of contacts. */
object ContactAvatars {
    /** The style of the avatar of [uri]: a chatbot's when [isChatbot], else a contact's. */
    @JvmStatic
    fun style(uri: URI?, isChatbot: Boolean): AvatarStyle =
        AvatarStyles.resolve(if (isChatbot || ChatbotUtils.isChatbot(uri)) com.ixvano.android.msg.R.attr.chatbot_avatar_style
            else com.ixvano.android.msg.R.attr.chat_avatar_style)
}
