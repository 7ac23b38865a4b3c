package unnamed

import com.dortatra.wcl.ConversationId

/**
 * Whether the media received in the chat [conversationId] are saved to the phone's gallery: one of
 * [ChatOptionBehavior.OPTION_DEFAULT] (as the global setting says), on or off.
 */
class SaveMediaGalleryHandler(conversationId: ConversationId) :
    ChatOptionBehavior("save_media_gallery_", conversationId)
