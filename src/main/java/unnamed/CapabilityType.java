package unnamed;

/**
 * The services a contact's device may support. Each type is present in a capability exchange
 * when any of its feature {@link #tags} is reported as supported; the capabilities manager assigns
 * the tags when it starts.
 */
public enum CapabilityType {
    AUTOMATA,
    BOT_NOTALLOWFREETEXT,
    BOT_VERSION,
    CALL,
    CALL_A_BOT,
    CS_CALL,
    EMAIL,
    ENRICHED_CALL,
    FILE_TRANSFER,
    GEOLOCATION_PUSH,
    GROUP_CHAT,
    IM,
    IMAGE_SHARE,
    IP_VIDEO_CALL,
    IP_VIDEO_CALL_BREAKOUT,
    IP_VOICE_CALL,
    IP_VOICE_CALL_BREAKOUT,
    IS_BOT,
    IS_BOT_SUBSCRIBED,
    JOYN_OFFLINE,
    POST_CALL,
    RCSE_ENABLED,
    SHARE,
    SHARED_MAP,
    SHARED_SKETCH,
    SMS,
    SMS_BROADCAST,
    VIDEO_SHARE;

    /** The feature tags that stand for this type in a capability exchange (none until set). */
    public String[] tags = new String[0];
}
