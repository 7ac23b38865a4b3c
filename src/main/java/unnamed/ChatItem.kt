package unnamed

/**
 * The features of a chat screen that the feature tips (coach marks) point at. A chat screen lists
 * the ones it offers now in its items and gives the view of each with findViewForItem; the tips
 * match them by [ordinal]: the first two point at toolbar actions, the last two at buttons of the
 * input form.
 */
enum class ChatItem {
    /** Switching the messaging technology (chat, SMS, MMS) of a one-to-one chat. */
    CHAT_SWITCH_TECH,

    /** Adding participants, which turns the chat into a group chat. */
    CHAT_ADD_PARTICIPANTS,

    /** Sharing a file, location or contact in the chat. */
    CHAT_SHARE,

    /** The quick share panel (photos, audio, stickers) of the input form. */
    CHAT_QUICK_SHARE,

    /** Adding participants in the message composer (its recipients field). */
    CHAT_COMPOSER_ADD_PARTICIPANTS
}

/** The chat feature tip items, under the name the group chat screen uses. */
typealias FeatureTip = ChatItem

/** The chat feature tip items, under the name the group MMS screen uses. */
typealias FindViewItem = ChatItem

/** The chat feature tip items, under the name the message composer uses. */
typealias ChatComposerAction = ChatItem
