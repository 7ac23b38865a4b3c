package unnamed;

/**
 * How a contact picker presents itself: plainly, as a dialog, or full screen.
 */
public enum Presentation {
    NONE,
    DIALOG,
    FULL_SCREEN
}
