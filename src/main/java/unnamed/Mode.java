package unnamed;

/**
 * What a contact picker is opened for: the content the picked contacts will receive.
 */
public enum Mode {
    /** Not opened for any particular content (the picker's default). */
    NONE,
    CHAT,
    CALL,
    FILE_TRANSFER,
    SHARE
}
