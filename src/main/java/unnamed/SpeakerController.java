package unnamed;

/** Turns the loud speaker of the call in progress on or off (see {@link SpeakerStateManager}). */
public final class SpeakerController {

    private SpeakerController() {
    }

    public static void enableSpeaker() {
        SpeakerStateManager.setSpeakerOn(true);
    }

    public static void disableSpeaker() {
        SpeakerStateManager.setSpeakerOn(false);
    }
}
