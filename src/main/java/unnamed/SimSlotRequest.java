package unnamed;

/** A request to pick the SIM slot a multimedia message is sent from. */
public class SimSlotRequest {
}
