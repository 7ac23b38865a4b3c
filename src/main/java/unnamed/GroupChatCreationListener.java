package unnamed;

/**
 * Told how creating a group chat ({@link GroupChatCreator}) ended. Java, so that implementers may
 * take the group as nullable or not.
 */
public interface GroupChatCreationListener {
    /** The group chat was created ({@code group}; null when the service did not return it). */
    void onGroupChatCreated(CallGroup group);

    /** The creation was cancelled (no participants, or the user backed out). */
    void onGroupChatCreationCanceled();
}
