/*
 * Turns a loaded list of Wi-Fi locations into display items and posts them to the fragment's UI.
 * Locations whose name ConfigUtils excludes are dropped, and an empty address is replaced with a
 * placeholder string. When nothing remains, one placeholder item of type 0 is shown instead. The
 * fragment's networkCallback is cleared after posting.
 */
package unnamed;

import android.text.TextUtils;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.utils.ConfigUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class WifiListCallback implements SerializableCallback {
    public final VoWifiListSettingsFragment activity;

    public WifiListCallback(VoWifiListSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onWifiListLoaded(Serializable serializable) {
        // Unchecked casts: anything other than a List of WifiLocation fails with
        // ClassCastException, here or in the loop.
        List list = (List) serializable;
        VoWifiListSettingsFragment fragment = this.activity;
        fragment.getClass();
        ArrayList items = new ArrayList();
        if (ListUtils.isEmpty(list)) {
            items.add(new WifiListItem(Long.valueOf(0L), 0, fragment.getString(R.string.settings_vowifi_nowifi), false, "", 0.0f, 0.0, 0.0));
        } else {
            for (WifiLocation location : (List<WifiLocation>) list) {
                String address = TextUtils.isEmpty(location.address) ? fragment.getString(R.string.settings_vowifi_no_location) : location.address;
                Long id = location.id;
                String name = location.getName();
                // Type 1 marks a real location, as opposed to the type-0 "no wifi" placeholder; a
                // null id becomes 0.
                WifiListItem item = new WifiListItem(id != null ? id.longValue() : 0L, 1, name, location.enabled, address, location.getRadius(), location.getLatitude(), location.getLongitude());
                if (ConfigUtils.isExcluded(name)) {
                    continue;
                }
                items.add(item);
            }
            // Covers the case where every location was excluded, so the list shown is never empty.
            if (ListUtils.isEmpty(items)) {
                items.add(new WifiListItem(Long.valueOf(0L), 0, fragment.getString(R.string.settings_vowifi_nowifi), false, "", 0.0f, 0.0, 0.0));
            }
        }
        // items is built on the calling thread and only handed to showWifiList through postToUi.
        fragment.postToUi(() -> fragment.showWifiList(items));
        fragment.networkCallback = null;
    }
}
