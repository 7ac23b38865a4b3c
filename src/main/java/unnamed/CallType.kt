package unnamed

/** The kind of call a contact picker picks contacts for (a group voice or video call...). */
enum class CallType {
    VOICE_CALL,
    VIDEO_CALL,
    GROUP_VOICE_CALL,
    GROUP_VIDEO_CALL
}
