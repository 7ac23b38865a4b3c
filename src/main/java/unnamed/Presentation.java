package unnamed;

/**
 * How a contact picker presents itself: plainly, as a dialog, or full screen; or, for the
 * composer of a new group chat ({@link #GROUP_CHAT}), as the picker of the group's members.
 */
public enum Presentation {
    NONE,
    DIALOG,
    FULL_SCREEN,
    GROUP_CHAT
}
