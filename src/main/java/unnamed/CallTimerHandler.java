package unnamed;

/** Tells how long a call has been connected, for the call timer shown over other screens. */
public interface CallTimerHandler {
    /** How long [call] has been connected, in milliseconds; 0 before it is answered. */
    long describe(ActiveCall call);
}
