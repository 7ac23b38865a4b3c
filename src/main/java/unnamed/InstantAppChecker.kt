package unnamed

import android.content.Context
import android.os.Bundle
import androidx.annotation.UiThread
import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Instant app detection and the dialogs used when scheduling messages.
 */
@InternalApi
object InstantAppChecker {
    @JvmField
    var instantAppResult: Boolean? = null
    @JvmField
    var appContext: Context? = null
    /**
     * Checks whether this is an Instant App.
     *
     *
     * To reduce number of system queries, this method remembers what last call returned, and, if
     * the registered context and the provided one are the same (as compared by `===`),
     * returns the last returned value, otherwise queries again and caches the result
     * together with the application context.
     */
    @InternalApi
    @JvmStatic
    @Synchronized
    fun isInstantApp2(context: Context): Boolean {
        // Cached by application context so callers passing different activities of the same app
        // share one result.
        val appContext = context.applicationContext

        // Do we have an up-to-date cached value?
        if (InstantAppChecker.appContext != null && instantAppResult != null && InstantAppChecker.appContext === appContext) {
            // Cached value is up-to-date
            return instantAppResult!!
        }

        // No up-to-date cached value, compute the result and update the cache
        instantAppResult = null
        if (BuildVersionUtils.isAtLeastOreo()) {
            // From Oreo on the package manager answers directly; earlier versions fall back to
            // probing for the runtime class.
            instantAppResult = appContext.packageManager.isInstantApp
        } else {
            try {
                // Loading succeeds only when the instant apps runtime is present in this process's
                // class loader; absence is reported as false rather than an error.
                context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                instantAppResult = true
            } catch (cnfe: ClassNotFoundException) {
                instantAppResult = false
            }

        }
        // Stored only after a result is set, so the cache check above never pairs a context with a
        // null result.
        InstantAppChecker.appContext = appContext
        return instantAppResult!!
    }
    @JvmStatic
    @UiThread
    fun validateScheduleTime(activity: ActivityContextHolder, time: Long, checkPast: Boolean): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // The config value is a day count converted to millis and added to now; e.g. 30 days gives
        // now + 2,592,000,000 ms. A missing value defaults to 0, which puts the limit at now
        // itself.
        val dateMillisLimit = (currentTimeMillis + TimeUnit.MILLISECONDS.convert(MessageDispatcher.config.getInteger
        ("/application/serviceproviderext/schedulemessages/datelimit", 0).toLong(), TimeUnit.DAYS))

        // A limit of now (config 0) means no limit is configured, so this check is skipped and
        // only the past check below applies.
        if (dateMillisLimit > currentTimeMillis && time > dateMillisLimit) {
            // The selected date is past the allowed scheduling limit
            val bundle = BundleWrapper(Bundle())
            val extrasMapToAtr = BundleWrapper(Bundle())
            val listOfButtons = ArrayList<DialogButton>()
            val listOfExtras = ArrayList<DialogExtra>()
            val message = activity.getString(R.string.scheduled_messages_invalid_later_date_dialog_text,
                    DateTimeUtil.formatDate(COMLibApp.getContext(), Date(dateMillisLimit), false))
            listOfButtons.add(DialogButtonBuilder(
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE").apply {
                text = R.string.dialog_dismiss.toString()
            }.build())
            DialogManager.showDialog(activity, DialogConfig(
                    "com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_DATE_LIMIT_EXCEEDED",
                    true, true, false,
                    R.string.scheduled_messages_invalid_date_dialog_title.toString(),
                    message,
                    false, listOfButtons, listOfExtras, bundle, extrasMapToAtr, null, null))
            return false
        } else if (checkPast && System.currentTimeMillis() > time) {
            // The selected date is already in the past
            val bundle = BundleWrapper(Bundle())
            val extrasMapToAtr = BundleWrapper(Bundle())
            val listOfButtons = ArrayList<DialogButton>()
            val listOfExtras = ArrayList<DialogExtra>()
            val message = activity.getString(R.string.scheduled_messages_invalid_earlier_date_dialog_text,
                    DateTimeUtil.formatDate(COMLibApp.getContext(), Date(System.currentTimeMillis()), true))
            listOfButtons.add(DialogButtonBuilder(
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE").apply {
                text = R.string.dialog_dismiss.toString()
            }.build())

            DialogManager.showDialog(activity, DialogConfig(
                    "com.ixvano.android.msg.CHAT_SCHEDULED_MESSAGES_PAST_DATE_SELECTED",
                    true, true, false,
                    R.string.scheduled_messages_invalid_date_dialog_title.toString(),
                    message,
                    false, listOfButtons, listOfExtras, bundle, extrasMapToAtr, null, null))
            return false

        }
        // Reached when the time is within the limit and either past checking is off or the time is
        // not in the past.
        return true
    }

    @JvmStatic
    @UiThread
    fun showDatePicker(activity: ActivityContextHolder) {
        // Minimum date is one second before now; the selected date starts at now
        val min = Calendar.getInstance()
        // Set one second back so that "now", chosen as the selected date, is not rejected by the
        // picker as earlier than the minimum.
        min.add(Calendar.SECOND, -1)
        DialogBuilder("com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_DATE_PICKER").apply {
            setConfig(DatePickerConfig().apply {
                selectedDate = Calendar.getInstance()
                selectedDate = Calendar.getInstance()
                minDate = Calendar.getInstance()
                // Replaces the instance assigned just above; the minimum in effect is the
                // one-second-earlier calendar.
                minDate = min
            })
            addButton(DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog" + ".NEGATIVE")
                    .apply { text = R.string.dialog_cancel.toString() })
            addButton(DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").apply {
                text = R.string.dialog_ok.toString()
            })
        }.show(activity)
    }

    @JvmStatic
    @UiThread
    fun showTimePicker(activity: ActivityContextHolder, time: Long) {
        // carries the given time in millis with the positive button
        val extras = BundleWrapper(Bundle()).apply {
            // Attached only to the positive button, so the time reaches the handler only when the
            // user confirms.
            putLong("com.ixvano.android.msg.TIME_IN_MILLIS", time)
        }
        DialogBuilder("com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_TIME_PICKER").apply {
            setConfig(BufferProvider())
            addButton(DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog" + ".NEGATIVE")
                    .apply { text = R.string.dialog_cancel.toString() })
            addButton(DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").apply {
                text = R.string.dialog_ok.toString()
                bundle = extras
            })
        }.show(activity)
    }

    @JvmStatic
    @UiThread
    fun showUnableToScheduleDialog(activity: ActivityContextHolder) {
        val buttons = ArrayList<DialogButton>()
        buttons.add(DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL").apply {
            text = R.string.dialog_dismiss.toString()
        }.build())
        DialogManager.showDialog(activity, DialogConfig("com.ixvano.android.msg" +
                ".CHAT_SCHEDULED_MESSAGES_UNABLE_TO_SCHEDULE", true, true, false,
                R.string.scheduled_messages_failed_create_title.toString(),
                R.string.scheduled_messages_failed_create.toString(), false, buttons, ArrayList(),
                BundleWrapper(Bundle()), BundleWrapper(Bundle()), null, null))
    }
}
