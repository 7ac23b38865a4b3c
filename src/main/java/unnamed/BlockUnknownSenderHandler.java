/*
 * Connects the "block unknown senders" option in the settings list to its stored preference. Reads
 * go through loadValue; writes from the UI (applyChange) and from sync (setValueFromSync) both end
 * in setBlockUnknownSenders, which records the new value and notifies the core settings.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;

public final class BlockUnknownSenderHandler extends ListItemOption.OptionHandler {
    @Override
    @Nullable
    public final Object getValue() {
        return loadValue();
    }

    @Override
    public final void setValueFromSync(@NonNull Object obj) {
        boolean isBlock;
        try {
            // Sync values arrive untyped; a value that cannot be parsed is logged with the setting
            // key, and the method returns, leaving the stored setting as it was.
            isBlock = SettingValueParser.parseBoolean(obj);
        } catch (IllegalArgumentException e) {
            AppLog.logThrowable(new IllegalArgumentException("setValueFromSync ".concat("setting_block_unknown_sender"), e));
            return;
        }
        setBlockUnknownSenders(isBlock);
    }

    public static void setBlockUnknownSenders(boolean isBlock) {
        ReportGenericData detailsData = CallbackLogger.createReport("ux-setting-block-unknown-senders");
        // Reports the state as "yes" or "no", and putBoolean on the returned object records the
        // flag under "block_unknown_sender".
        ReportHelper.putAndReport(detailsData, "state", isBlock ? "yes" : "no", detailsData, false).putBoolean("block_unknown_sender", isBlock);
        // Signals the core settings after the value has been written.
        COMLibApp.getCoreSettings().notifySettingChanged(0);
    }

    @Override
    @NonNull
    public final Boolean loadValue() {
        PreferenceStore store = PreferenceStore.getStore(false);
        // The result combines the setting definition for BLOCK_UNKNOWN_SENDERS with the preference
        // store's "block_unknown_sender" entry.
        return MmsSettingsHelper.readFlag(((SettingsManagerImpl) SettingsManager.getInstance()).getSetting(SettingKey.BLOCK_UNKNOWN_SENDERS), store, "block_unknown_sender");
    }

    @Override
    public final void applyChange(SupplementaryServiceParser parser, RecyclerView.Adapter adapter, boolean z) {
        setBlockUnknownSenders(z);
    }
}
