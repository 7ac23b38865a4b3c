package unnamed;

/** Shows the interruption the user must answer before going on (for example a mandatory dialog). */
public interface InterruptHandler {
    void presentInterrupt();
}
