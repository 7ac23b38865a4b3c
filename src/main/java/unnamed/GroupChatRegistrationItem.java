package unnamed;

/**
 * The "add participant" row of a group chat's details screen while the registration state changes:
 * whether participants may be added now ({@link RegistrationCallback} keeps it up to date).
 */
public final class GroupChatRegistrationItem {
    public final GroupChatDetailsFragment fragment;
    public boolean participantAllowed;

    public GroupChatRegistrationItem(GroupChatDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
