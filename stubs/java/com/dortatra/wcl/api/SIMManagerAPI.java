// Stand-in for the COMLib SDK (not served by any registry): which SIM the account uses.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.UtilsConfiguration;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

/**
 * The SIM slot the account runs on. Reconfiguring onto a slot makes it the active one and gives
 * a new utility configuration, of which the subscribers are told on the COMLib looper thread.
 */
public class SIMManagerAPI {
    /** Told of the new utility configuration. */
    public interface UtilsConfigChangedEventCallback {
        void onUtilsConfigChanged(UtilsConfiguration configuration);
    }

    private static final String EVENT_UTILS_CONFIG_CHANGED = "simManager.utilsConfigChanged";

    private final COMLib comLib;
    private volatile SIMSlotInfo activeSlot;

    public SIMManagerAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    /** The active slot, or null before one was chosen. */
    public SIMSlotInfo getActiveSIMSlotInfo() {
        return activeSlot;
    }

    /**
     * Moves the account onto the SIM in the slot.
     *
     * @param reason why the account is reconfigured (1: a new SIM card was introduced)
     */
    public void reconfigure(int reason, int slotId) {
        activeSlot = new SIMSlotInfo(slotId, SIMSlotInfo.SIMType.TYPE_HARD_SIM, "");
        UtilsConfiguration configuration = new UtilsConfiguration();
        COMLibApp.post(() -> {
            for (Object callback : comLib.subscribers(EVENT_UTILS_CONFIG_CHANGED)) {
                ((UtilsConfigChangedEventCallback) callback).onUtilsConfigChanged(configuration);
            }
        });
    }

    public EventSubscription subscribeUtilsConfigChangedEvent(UtilsConfigChangedEventCallback callback) {
        return comLib.subscribe(EVENT_UTILS_CONFIG_CHANGED, callback);
    }
}
