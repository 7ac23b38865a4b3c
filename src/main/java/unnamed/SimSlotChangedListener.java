/*
 * On every SIM slot change, asks BaseSetting.instance to update for the stored fragment. The slot
 * info itself is ignored.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

public final class SimSlotChangedListener implements ITelephonyManager.SIMSlotChangedListener {
    public final SimSlotObserver owner;
    public final WmcBaseFragment target;

    public SimSlotChangedListener(final SimSlotObserver owner, final WmcBaseFragment target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onSIMSlotChanged(final SIMSlotInfo simSlotInfo) {
        // Throws NullPointerException if no owner was supplied.
        this.owner.getClass();
        BaseSetting.instance.update(this.target);
    }
}
