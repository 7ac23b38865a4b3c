package unnamed;

/**
 * How the chat composer sends a typed message ({@link MessageComposer#send}): as a chat message, or
 * as SMS.
 */
public enum SendOption {
    CHAT,
    SMS
}
