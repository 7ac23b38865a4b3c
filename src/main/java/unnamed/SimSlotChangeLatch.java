/*
 * Counts down a latch on the first SIM slot change, so a thread waiting on it can go on.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.concurrent.CountDownLatch;

/*
 * Releases the latch once the SIM slot changes and stops listening
 */
public final class SimSlotChangeLatch implements ITelephonyManager.SIMSlotChangedListener {
    public final CountDownLatch latch;

    public SimSlotChangeLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override // com.dortatra.wcl.sdk.platform.device.ITelephonyManager.SIMSlotChangedListener
    public final void onSIMSlotChanged(SIMSlotInfo simSlotInfo) {
        // The listener unregisters before counting down, so later slot changes cannot count the
        // latch down again.
        PlatformService.getInstance().deviceController().getTelephonyManager().removeSIMSlotChangedListener(this);
        this.latch.countDown();
    }
}
