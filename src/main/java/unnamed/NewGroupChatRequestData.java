package unnamed;

/** What the new group chat is created with: its background. */
public final class NewGroupChatRequestData {
    /** The kind of background: 0 an image (at {@link #backgroundImagePath}), -1 none. */
    public int backgroundType = -1;

    /** The path of the background image, or null. */
    public String backgroundImagePath;
}
