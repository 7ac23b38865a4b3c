package unnamed;

/**
 * What the chat screens may offer under the current configuration ({@link #current}): the SIM
 * slot messages leave from by default, file sharing and adding participants (which turns a chat
 * into a group chat, so it needs chat to be enabled).
 */
public final class ChatConfig {

    /** The configuration in use. */
    public static final ChatConfig current = new ChatConfig();

    private ChatConfig() {
    }

    /** The slot messages are sent from by default; -1 when there is none (the user is asked). */
    public int getDefaultSlot() {
        return SimSlotManager.getDefaultSlotId();
    }

    /** Whether files may be shared in chats. */
    public boolean isFileShareEnabled() {
        return FeatureFlags.isFileTransferEnabled();
    }

    /** Whether participants may be added to a chat. */
    public boolean isAddParticipantsEnabled() {
        return FeatureFlags.isChatEnabled();
    }
}
