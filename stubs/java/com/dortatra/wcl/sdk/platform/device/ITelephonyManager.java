// Stand-in for the COMLib SDK (not served by any registry): the device's telephony, as the core sees it.
package com.dortatra.wcl.sdk.platform.device;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

/** Tells its listeners when a SIM slot changes. */
public interface ITelephonyManager {

    interface SIMSlotChangedListener {
        void onSIMSlotChanged(SIMSlotInfo simSlotInfo);
    }

    void addSIMSlotChangedListener(SIMSlotChangedListener listener);

    void removeSIMSlotChangedListener(SIMSlotChangedListener listener);
}
