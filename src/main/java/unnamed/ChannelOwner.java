package unnamed;

/**
 * What an {@link ApduChannel} works for: the screen whose toolbar logo or group chat it handles,
 * or the transport its card commands go through. The channel keeps it and casts it to the kind
 * the reported event needs.
 */
public interface ChannelOwner {
}
