package unnamed;

/** A request to pick the SIM slot a multimedia message is sent from. */
public class SimSlotRequest implements SimSlotDialogCallback {
    /** The SIM slot picked to send from; -1 until one is. */
    public volatile int selectedSlot = -1;

    /** Whether the pick was dismissed without an answer. */
    public volatile boolean dismissed;

    @Override
    public void onSimSlotSelected(int slotId) {
        selectedSlot = slotId;
    }

    @Override
    public void onDismiss() {
        dismissed = true;
    }
}
