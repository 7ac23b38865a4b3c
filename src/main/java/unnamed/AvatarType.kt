package unnamed

/** The kinds of avatars ([AvatarRequest.Builder.type]). */
enum class AvatarType {
    CHATBOT
}
