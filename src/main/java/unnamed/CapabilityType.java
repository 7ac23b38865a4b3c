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

    /** The contact data MIME type shown for a contact that has this type (none until set). */
    public CapabilityMimetype mimeType = new CapabilityMimetype();

    /** The contact data MIME type shown for a contact that lacks this type (none until set). */
    public CapabilityMimetype mimeTypeInfo = new CapabilityMimetype();

    /** The texts of the type, for a contact that has it and one that lacks it (-1: none). */
    public int summaryRes = -1, noSummaryRes = -1, detailsRes = -1, noDetailsRes = -1;

    /** The theme attribute of the type's icon (0: none). */
    public int icon;

    /** Sets the MIME type of a contact that has this type; available: contacts.xml declares it. */
    public void setMimeType(String mimeType, boolean available) {
        this.mimeType = new CapabilityMimetype(mimeType, true, available);
    }

    public void setSummaryRes(int summaryRes, int noSummaryRes) {
        this.summaryRes = summaryRes;
        this.noSummaryRes = noSummaryRes;
    }

    public void setDetailsRes(int detailsRes, int noDetailsRes) {
        this.detailsRes = detailsRes;
        this.noDetailsRes = noDetailsRes;
    }

    /** Ends the set-up of the type (its tags, MIME types and texts are set): logs what it holds. */
    public void init() {
        AppLog.logInfo("CapabilityType", "init", name() + " tags=" + java.util.Arrays.toString(tags)
                + " mimeType=" + mimeType.mimetype + " noMimeType=" + mimeTypeInfo.mimetype);
    }
}
