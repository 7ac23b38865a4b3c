package unnamed;

/** The panel open under a chat's input form; its {@link #state} says what it shows. */
public final class AttachmentPanel {
    /** What an open panel shows: its type is "ATTACHMENTS" or "LOCATION". */
    public static final class State {
        public final String type;

        public State(String type) {
            this.type = type;
        }
    }

    public final State state;

    public AttachmentPanel(String type) {
        state = new State(type);
    }
}
