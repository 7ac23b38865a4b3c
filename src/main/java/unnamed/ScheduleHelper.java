package unnamed;

import android.os.Bundle;

import androidx.annotation.UiThread;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.ixvano.android.msg.R;

/**
 * Schedules a chat message for later: the user picks a date ({@link #showDatePicker}, dialog
 * "CHAT_SCHEDULE_MESSAGES_DATE_PICKER") and then a time of that day ({@link #showTimePicker},
 * "CHAT_SCHEDULE_MESSAGES_TIME_PICKER", which carries the date under "TIME_IN_MILLIS"); each
 * choice is checked ({@link #isValidScheduleTime}) against the latest date the configuration
 * allows ("/application/serviceproviderext/schedulemessages/datelimit", in days from now) and,
 * once the time is known, against now. The chosen values come back to the screen's dialog result.
 * A long press on a chat's send button first offers a few delays ({@link #showSendMessageIn}).
 */
public final class ScheduleHelper {

    static final String CONFIG_DATE_LIMIT = "/application/serviceproviderext/schedulemessages/datelimit";
    static final String POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE";
    static final String NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE";
    static final String NEUTRAL = "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL";

    private ScheduleHelper() {
    }

    /**
     * Whether a message may be scheduled at {@code time}: not after the configured date limit
     * (when there is one) and, when {@code checkPast}, not in the past. Otherwise the user is told
     * why and false is returned.
     */
    @UiThread
    public static boolean isValidScheduleTime(WmcBaseFragment host, long time, boolean checkPast) {
        long now = System.currentTimeMillis();
        int limitDays = ConfigManager.INSTANCE.getInt(CONFIG_DATE_LIMIT, 0);
        long limit = limitDays > 0 ? now + TimeUnit.DAYS.toMillis(limitDays) : 0;
        if (limit > 0 && time > limit) {
            showInfo(host, "com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_DATE_LIMIT_EXCEEDED",
                    host.getString(R.string.scheduled_messages_invalid_later_date_dialog_text,
                            DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(limit))));
            return false;
        }
        if (checkPast && now > time) {
            showInfo(host, "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_PAST_DATE_SELECTED",
                    host.getString(R.string.scheduled_messages_invalid_earlier_date_dialog_text,
                            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(now))));
            return false;
        }
        return true;
    }

    /** The delays, in minutes, offered by {@link #showSendMessageIn}, with their labels. */
    private static final int[] DELAYS = {30, 60, 120};
    private static final int[] DELAY_LABELS = {R.string.scheduled_messages_in_30_minutes,
            R.string.scheduled_messages_in_1_hour, R.string.scheduled_messages_in_2_hours};

    /**
     * Asks when to send the written message ("CHAT_SCHEDULE_MESSAGES_SEND_MESSAGE_IN"): in one of
     * {@link #DELAYS} (its minutes under "TIME_OPTION") or at another date and time.
     */
    @UiThread
    public static void showSendMessageIn(WmcBaseFragment host) {
        DialogBuilder builder = new DialogBuilder("com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_SEND_MESSAGE_IN");
        builder.setTitle(host.getString(R.string.scheduled_messages_send_in_title));
        for (int i = 0; i < DELAYS.length; i++) {
            DialogBundle data = new DialogBundle(new Bundle());
            data.putString("com.ixvano.android.msg.TIME_OPTION", String.valueOf(DELAYS[i]));
            builder.addChoice(new ChoiceBuilder("com.ixvano.android.msg.SCHEDULE_MESSAGE_IN_" + DELAYS[i])
                    .setText(host.getString(DELAY_LABELS[i])).setData(data));
        }
        builder.addChoice(new ChoiceBuilder("com.ixvano.android.msg.SCHEDULE_MESSAGE_CHOOSE_OTHER_DATE")
                .setText(host.getString(R.string.scheduled_messages_other_date)));
        builder.show(host);
    }

    /** Asks for the date to schedule at, from today on. */
    @UiThread
    public static void showDatePicker(WmcBaseFragment host) {
        DialogContent picker = new DialogContent(DialogContent.KIND_DATE_PICKER);
        picker.setTime(System.currentTimeMillis());
        // One second back, so that today itself is not earlier than the minimum.
        picker.setMinTime(System.currentTimeMillis() - 1000L);
        DialogBuilder builder = new DialogBuilder("com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_DATE_PICKER");
        builder.setConfig(picker);
        builder.addButton(button(host, NEGATIVE, R.string.dialog_cancel, null));
        builder.addButton(button(host, POSITIVE, R.string.dialog_ok, null));
        builder.show(host);
    }

    /** Asks for the time of the day {@code date} (the start of the day, in milliseconds) to schedule at. */
    @UiThread
    public static void showTimePicker(WmcBaseFragment host, long date) {
        DialogBundle extras = new DialogBundle(new Bundle());
        extras.putLong("com.ixvano.android.msg.TIME_IN_MILLIS", date);
        DialogBuilder builder = new DialogBuilder("com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_TIME_PICKER");
        builder.setConfig(new DialogContent(DialogContent.KIND_TIME_PICKER));
        builder.addButton(button(host, NEGATIVE, R.string.dialog_cancel, null));
        // Only the positive button carries the date, so it reaches the screen only on a choice.
        builder.addButton(button(host, POSITIVE, R.string.dialog_ok, extras));
        builder.show(host);
    }

    /** Tells the user that messages cannot be scheduled now. */
    @UiThread
    public static void showSchedulingUnavailable(WmcBaseFragment host) {
        showInfo(host, "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_UNABLE_TO_SCHEDULE",
                host.getString(R.string.scheduled_messages_failed_create));
    }

    private static DialogButtonBuilder button(WmcBaseFragment host, String id, int textRes, DialogBundle extras) {
        DialogButtonBuilder button = new DialogButtonBuilder(id);
        button.assignText(host.getString(textRes));
        if (extras != null) {
            button.setBundle(extras);
        }
        return button;
    }

    private static void showInfo(WmcBaseFragment host, String dialogId, String message) {
        DialogBuilder builder = new DialogBuilder(dialogId);
        builder.setTitle(host.getString(R.string.scheduled_messages_invalid_date_dialog_title));
        builder.setMessage(message);
        builder.addButton(button(host, NEUTRAL, R.string.dialog_dismiss, null));
        builder.show(host);
    }
}
