package unnamed

/** The state of the phone's SIM for sending SMS/MMS. */
enum class SimState {
    /** No SIM, or one that cannot be used. */
    ABSENT,

    /** A SIM that can send. */
    READY,
}
