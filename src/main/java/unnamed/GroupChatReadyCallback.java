package unnamed;

/**
 * Told how starting a group chat ended: the chat is ready to be opened
 * ({@link #onGroupChatReady}) or its creation was cancelled ({@link #onGroupChatCreationCanceled}).
 */
public interface GroupChatReadyCallback extends GroupChatListener {
}
