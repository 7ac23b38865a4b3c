package unnamed;

/**
 * Told the state of the loud speaker once a change has been applied; the same callback as
 * {@link NetworkUtils.CallSpeaker.Callback}, so a listener can be handed to either.
 */
public interface SpeakerStateListener extends NetworkUtils.CallSpeaker.Callback {
}
