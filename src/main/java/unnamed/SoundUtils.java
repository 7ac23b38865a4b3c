package unnamed;

/**
 * The audio route of a call as the call controls ask for it: the route is the kind of call
 * ({@link ActiveCall#getRoute()}), and only some kinds can use the loud speaker (see
 * {@link SpeakerStateManager}).
 */
public final class SoundUtils {

    private SoundUtils() {
    }

    /** Whether the loud speaker is on for a call of the kind {@code route}. */
    public static boolean isSpeakerphoneOn(@ActiveCall.CallType int route) {
        return getRouteInfo(route).isAvailable() && SpeakerStateManager.isSpeakerOn();
    }

    /** The loud speaker route for a call of the kind {@code route}. */
    public static SpeakerStateManager.CallTypeSpeaker getRouteInfo(@ActiveCall.CallType int route) {
        return SpeakerStateManager.of(route);
    }

    /** Tells {@code listener} each time the loud speaker is turned on or off. */
    public static void registerListener(SpeakerStateListener listener) {
        SpeakerStateManager.addListener(listener);
    }

    public static void unregisterListener(SpeakerStateListener listener) {
        SpeakerStateManager.removeListener(listener);
    }
}
