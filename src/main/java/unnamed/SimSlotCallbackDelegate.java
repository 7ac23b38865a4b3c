/*
 * Adapts a SimSlotCallback to the SimSlotListener interface by forwarding both slot events,
 * unavailable and selected, unchanged to the wrapped callback.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

/**
 * Delegate forwarding SIM slot events to a SimSlotCallback.
 */
public final class SimSlotCallbackDelegate implements SimSlotManager.SimSlotListener {

    /**
     * Holds the callback given to the constructor, stored as a listener.
     */
    public final SimSlotManager.SimSlotListener delegate;

    public SimSlotCallbackDelegate(final SimSlotManager.SimSlotCallback simSlotCallback) {
        this.delegate = simSlotCallback;
    }

    @Override
    public void onSlotUnavailable() {
        delegate.onSlotUnavailable();
    }

    @Override
    public void onSlotSelected(final SIMSlotInfo simSlotInfo) {
        delegate.onSlotSelected(simSlotInfo);
    }
}
