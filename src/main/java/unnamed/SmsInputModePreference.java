/*
 * Settings option for the SMS input mode, with labels and analytics for ordinal 0 (GSM alphabet)
 * and ordinal 1 (automatic). The value is read as a stored ordinal from preferences, falling back
 * to the SMS_INPUT_MODE setting. Changing the value tracks an analytics event naming the option
 * and then stores the new ordinal.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.analytics.AnalyticsManager;
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper;
import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;

public final class SmsInputModePreference extends ListSettingItem.Option {
    @Override
    public final boolean isVisible() {
        // When the feature is supported, the option always shows. Otherwise its visibility follows
        // the SMS policy for the app context.
        if (!FeatureFlags.isSupported()) {
            SmsPolicy policy = SMSPolicyHelper.getInstance();
            boolean flag = WmcApplication.flag;
            if (!policy.isAllowed(COMLibApp.getContext())) {
                return false;
            }
        }
        return true;
    }

    @Override
    @NonNull
    public final Object getValue() {
        int savedSmsInputMode = PreferenceStore.getInstance(false).getInt("setting_sms_input_mode_auto", -1);
        // -1 is the default for a missing key. An out-of-range ordinal, such as one equal to
        // values().length, also falls back to the setting instead of throwing.
        if (savedSmsInputMode != -1 && savedSmsInputMode < SmsInputMode.values().length) {
            return SmsInputMode.values()[savedSmsInputMode];
        }
        return ((SettingsStore) SettingsManager.getInstance()).getSetting(SettingKey.SMS_INPUT_MODE);
    }

    @Override
    @NonNull
    public final CharSequence getLabel(@NonNull Object value) {
        SmsInputMode smsInputMode = (SmsInputMode) value;
        String string;
        int ordinal = smsInputMode.ordinal();
        // Labels come from string resources by ordinal. Any other ordinal is logged as an
        // IllegalStateException and gets an empty label.
        if (ordinal == 0) {
            boolean flag = WmcApplication.flag;
            string = COMLibApp.getContext().getString(R.string.dialog_sms_inputmode_gsm);
        } else if (ordinal != 1) {
            AppLog.logException(new IllegalStateException("SmsInputMode state not found=" + smsInputMode));
            string = "";
        } else {
            boolean flag = WmcApplication.flag;
            string = COMLibApp.getContext().getString(R.string.dialog_sms_inputmode_auto);
        }
        return string;
    }

    @Override
    public final void onValueChanged(Fragment fragment, @NonNull Object value) {
        SmsInputMode smsInputMode2 = (SmsInputMode) value;
        ReportGenericData create = ReportBuilder.create("ux-setting-sms-input-mode");
        int ordinal = smsInputMode2.ordinal();
        // Only ordinals 0 and 1 add an option-picked payload. Other values are tracked without
        // one.
        if (ordinal == 0) {
            create.addPayload("option-picked", "GSM alphabet");
        } else if (ordinal == 1) {
            create.addPayload("option-picked", "automatic");
        }
        AnalyticsManager.getInstance().track(create);
        // Storing the ordinal ties saved values to enum order, so reordering SmsInputMode would
        // change what saved values mean.
        PreferenceStore.getInstance(false).putInt("setting_sms_input_mode_auto", smsInputMode2.ordinal());
    }
}
