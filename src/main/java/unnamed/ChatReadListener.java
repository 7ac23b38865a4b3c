package unnamed;

/**
 * A setting's side action (typically putting its stored value back to the default). The
 * implementers name their one action differently, so each name is declared here as a default
 * that does nothing; an implementer overrides the one it performs.
 */
public interface ChatReadListener {

    /** Resets the "play sound in chat" notification setting to its default. */
    default void resetPlaySoundSetting() {
    }

    /** Resets the "send message with the return key" setting to its default. */
    default void sendMessage() {
    }
}
