package unnamed;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.ixvano.android.msg.R;

/**
 * The subtitle of a one-to-one chat's toolbar that says how its messages go: "SMS" or "MMS" over
 * the phone network (with the carrier of the SIM they leave from, when the device has more than
 * one SIM), or "Chat" over RCS.
 */
public final class SimSubtitles {

    private SimSubtitles() {
    }

    /**
     * The subtitle for the chat with {@code uri}; {@code xms} says the messages go over the phone
     * network, {@code mms} that the message being written goes as MMS.
     */
    public static CharSequence build(URI uri, boolean xms, boolean mms) {
        Context context = COMLibApp.getContext();
        if (context == null) {
            return "";
        }
        if (!xms) {
            return context.getString(R.string.chat_subtitle_chat);
        }
        String tech = context.getString(mms ? R.string.chat_subtitle_mms : R.string.chat_subtitle_sms);
        if (SimSlotManager.getSimSlotCount() < 2) {
            return tech;
        }
        SIMSlotInfo slot = SimSlotManager.getSimSlot(SimSlotManager.getSimSlot(uri));
        if (slot == null || slot.getCarrierName() == null || slot.getCarrierName().isEmpty()) {
            return tech;
        }
        return context.getString(R.string.chat_subtitle_tech_sim, tech, slot.getCarrierName());
    }
}
