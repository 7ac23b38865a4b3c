/*
 * Renders a DialogConfig inside an AlertDialog built from an inflated layout, and turns a button
 * press, option tap, back key or outside touch into one result sent to a DialogResultListener.
 * onCreate reads the config from saved state or arguments, and onCreateDialog caches the layout's
 * views and fills them through the refresh methods, which update() runs again when WmcDialogHelper
 * pushes a new config for the same id. The header and content views write what the user enters
 * straight back into the config's DialogContent objects, so report() and onSaveInstanceState see
 * the latest values. The flags resultReported and closedByManager keep report() to a single
 * result, and together with persistent they decide whether onDestroy queues the dialog again.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ixvano.android.msg.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The dialog fragment that shows a [DialogConfig] (its argument
 * [ARGUMENT_DIALOG]): title, header, message, options, content and buttons, in an [AlertDialog].
 * It is created by [WmcDialogHelper]; it reports the chosen button or option, or how the dialog
 * was closed, to its target fragment (the host) or else to its activity, whichever implements
 * [DialogResultListener], and closes. It closes without a result when the host fragment goes
 * away (a persistent dialog is then shown again on the next screen).
 */
class WmcDialogFragment : AppCompatDialogFragment() {

    /** The dialog shown; changing it needs the refresh calls to update the views. */
    lateinit var wmcDialog: DialogConfig

    /**
     * Set by report() so that later clicks or cancels on a closing dialog send nothing more, and
     * so that onDestroy does not queue an answered persistent dialog again.
     */
    private var resultReported = false
    /**
     * Set by close() when WmcDialogHelper dismisses the dialog; it blocks any later report() and
     * the requeue in onDestroy.
     */
    private var closedByManager = false

    /** Closes the dialog when its host fragment goes away for good. */
    private val hostObserver = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_DESTROY && (source as? Fragment)?.activity?.isChangingConfigurations != true) {
            // Reached only when the host is not being recreated for a configuration change.
            // dismissSafely reports nothing and leaves closedByManager false, so a persistent
            // unanswered dialog is queued again from onDestroy.
            AppLog.info(TAG, "onHostDestroyed", "Host gone. DialogId: ${wmcDialog.id}")
            dismissSafely()
        }
    }

    /**
     * These views are null until onCreateDialog runs, and each refresh method then returns early,
     * so update() before that point only swaps the config.
     */
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var headerFrame: FrameLayout? = null
    private var optionsLayout: LinearLayout? = null
    private var contentFrame: FrameLayout? = null
    private var buttonsLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read first so that a config replaced by update() survives recreation. A
        // missing config throws at once.
        @Suppress("DEPRECATION")
        val config = savedInstanceState?.getParcelable<DialogConfig>(ARGUMENT_DIALOG)
            ?: arguments?.getParcelable<DialogConfig>(ARGUMENT_DIALOG)
            ?: throw IllegalArgumentException("WmcDialogFragment needs a DialogConfig argument")
        wmcDialog = config
        // The fragment's cancel is on if either way out is allowed; the back key is then filtered
        // by BackKeyAlertDialog and the outside touch by setCanceledOnTouchOutside.
        isCancelable = config.cancelable || config.dismissOnTouchOutside
        // The observer is removed again in onDestroy.
        @Suppress("DEPRECATION")
        targetFragment?.lifecycle?.addObserver(hostObserver)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // No parent is given because the view becomes the AlertDialog's own view.
        val root = layoutInflater.inflate(R.layout.dialog_wmc, null)
        titleView = root.findViewById(R.id.dialog_wmc_title)
        messageView = root.findViewById(R.id.dialog_wmc_message)
        headerFrame = root.findViewById(R.id.dialog_wmc_header)
        optionsLayout = root.findViewById(R.id.dialog_wmc_options)
        contentFrame = root.findViewById(R.id.dialog_wmc_content)
        buttonsLayout = root.findViewById(R.id.dialog_wmc_buttons)
        // The back key ends here rather than in onCancel, so a back press reports CANCEL only when
        // the dialog is cancelable and otherwise does nothing.
        val dialog = BackKeyAlertDialog(requireContext()) {
            if (wmcDialog.cancelable) {
                report(WmcDialogHelper.CANCEL, null)
            }
        }
        dialog.setView(root)
        // An outside touch cancels the dialog, which runs onCancel and reports DISMISS.
        dialog.setCanceledOnTouchOutside(wmcDialog.dismissOnTouchOutside)
        refreshTitle()
        refreshMessage()
        refreshContent()
        refreshButtons()
        // The keyboard is forced up when the header or the content is an auto-focused text input.
        // The same call in createContentView has no effect here, because the fragment's dialog
        // property is still null while this method runs.
        if (listOf(wmcDialog.header, wmcDialog.content).any {
                it != null && it.kind == DialogContent.KIND_TEXT_INPUT && it.autoFocus
            }) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back first by onCreate, so a recreated dialog shows the config last passed to
        // update().
        outState.putParcelable(ARGUMENT_DIALOG, wmcDialog)
    }

    /** A touch outside the dialog closed it. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // report() drops this when a result was already sent or the helper closed the dialog.
        report(WmcDialogHelper.DISMISS, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        @Suppress("DEPRECATION")
        targetFragment?.lifecycle?.removeObserver(hostObserver)
        // On a configuration change the fragment is recreated from its saved config, so its id
        // stays visible and it is not queued again.
        if (activity?.isChangingConfigurations == true) {
            return
        }
        // Removing the id from the set twice has no effect, so this runs whether or not report()
        // or close() already did.
        WmcDialogHelper.onDialogClosed(wmcDialog.id)
        // A persistent dialog the user has not answered is shown again on the next screen.
        if (wmcDialog.persistent && !resultReported && !closedByManager) {
            // Queued without a host, so the next screen that shows a dialog or comes to the front
            // shows it.
            AppLog.info(TAG, "onDestroy", "Persistent dialog closed unanswered. DialogId: ${wmcDialog.id}")
            WmcDialogHelper.queue(wmcDialog, null)
        }
    }

    /** Shows [config] in place of the current dialog. */
    fun update(config: DialogConfig) {
        // The argument is replaced too, so a fragment recreated without saved state still shows
        // this config.
        wmcDialog = config
        arguments?.putParcelable(ARGUMENT_DIALOG, config)
        isCancelable = config.cancelable || config.dismissOnTouchOutside
        dialog?.setCanceledOnTouchOutside(config.dismissOnTouchOutside)
        // Each refresh reads only wmcDialog, so their order is free; refreshContent rebuilds the
        // header, option and content views from the new config.
        refreshTitle()
        refreshMessage()
        refreshButtons()
        refreshContent()
    }

    fun refreshTitle() {
        val view = titleView ?: return
        showText(view, resolveText(view.context, wmcDialog.title))
    }

    fun refreshMessage() {
        val view = messageView ?: return
        showText(view, resolveText(view.context, wmcDialog.message))
        // Linkify marks the web URLs in the text just set, and LinkMovementMethod makes them
        // tappable.
        if (wmcDialog.clickableLinks) {
            Linkify.addLinks(view, Linkify.WEB_URLS)
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun refreshButtons() {
        val layout = buttonsLayout ?: return
        // Rebuilt from scratch on each refresh, in the config's button order.
        layout.removeAllViews()
        for (button in wmcDialog.buttons) {
            val view = Button(layout.context, null, android.R.attr.borderlessButtonStyle)
            view.text = resolveText(layout.context, button.label)
            // Each button reports its own id and data; report() adds the dialog's data and the
            // entered values.
            view.setOnClickListener { report(button.id, button.data) }
            layout.addView(view)
        }
        layout.visibility = if (wmcDialog.buttons.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Refreshes the header, the options and the content. */
    fun refreshContent() {
        headerFrame?.let { showContent(it, wmcDialog.header) }
        refreshOptions()
        contentFrame?.let { showContent(it, wmcDialog.content) }
    }

    /** Closes the dialog without reporting a result. */
    internal fun close() {
        // Set first so that dismissing cannot report a result and onDestroy does not queue a
        // persistent dialog again.
        closedByManager = true
        WmcDialogHelper.onDialogClosed(wmcDialog.id)
        dismissSafely()
    }

    private fun refreshOptions() {
        val layout = optionsLayout ?: return
        layout.removeAllViews()
        // Check mode is decided once for all rows of this refresh.
        val checkable = isCheckMode()
        for (option in wmcDialog.options) {
            if (option.hidden) {
                continue
            }
            val row = layoutInflater.inflate(R.layout.dialog_wmc_option, layout, false)
            val icon = row.findViewById<ImageView>(R.id.dialog_wmc_option_icon)
            val title = row.findViewById<TextView>(R.id.dialog_wmc_option_title)
            val subtitle = row.findViewById<TextView>(R.id.dialog_wmc_option_subtitle)
            val progress = row.findViewById<ProgressBar>(R.id.dialog_wmc_option_progress)
            val check = row.findViewById<CheckBox>(R.id.dialog_wmc_option_check)
            when {
                // A bitmap wins over a resource id; an icon of 0 means no resource, and the icon
                // view is hidden.
                option.iconImage != null -> icon.setImageBitmap(option.iconImage)
                option.icon != 0 -> icon.setImageResource(option.icon)
                else -> icon.visibility = View.GONE
            }
            showText(title, resolveText(row.context, option.label))
            // A maxLines of 0 or less keeps the layout's own limit.
            if (option.maxLines > 0) {
                title.maxLines = option.maxLines
            }
            showText(subtitle, resolveText(row.context, option.subtitle))
            progress.visibility = if (option.loading) View.VISIBLE else View.GONE
            check.visibility = if (checkable) View.VISIBLE else View.GONE
            check.isChecked = option.checked
            // A loading option shows its spinner and cannot be tapped, even when enabled.
            val enabled = option.enabled && !option.loading
            row.isEnabled = enabled
            title.isEnabled = enabled
            subtitle.isEnabled = enabled
            // In check mode a tap only flips option.checked in the config, which report() collects
            // for whatever result ends the dialog; otherwise the tap is the answer and closes the
            // dialog.
            row.setOnClickListener {
                if (!enabled) {
                    return@setOnClickListener
                }
                if (checkable) {
                    option.checked = !option.checked
                    check.isChecked = option.checked
                } else {
                    report(option.id, option.data)
                }
            }
            layout.addView(row)
        }
        // Counts the rows added, so a list whose options are all hidden is hidden too.
        layout.visibility = if (layout.childCount == 0) View.GONE else View.VISIBLE
    }

    /** Options are check boxes in a dialog that also has a POSITIVE button. */
    private fun isCheckMode(): Boolean =
        wmcDialog.options.isNotEmpty() && wmcDialog.buttons.any { it.id == WmcDialogHelper.POSITIVE }

    private fun showContent(frame: FrameLayout, content: DialogContent?) {
        // Any earlier view is removed, so a refresh replaces it rather than stacking a second one.
        frame.removeAllViews()
        if (content == null) {
            frame.visibility = View.GONE
            return
        }
        frame.visibility = View.VISIBLE
        frame.addView(createContentView(frame.context, content))
    }

    private fun createContentView(context: Context, content: DialogContent): View {
        // Each view writes the user's changes back into content, so the values outlive the view
        // and putContentValue reads them from there.
        return when (content.kind) {
            DialogContent.KIND_PROGRESS -> {
                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.HORIZONTAL
                layout.gravity = Gravity.CENTER_VERTICAL
                layout.addView(ProgressBar(context))
                val text = TextView(context)
                text.setPaddingRelative(dp(context, 16), 0, 0, 0)
                showText(text, resolveText(context, content.text))
                layout.addView(text)
                layout
            }
            DialogContent.KIND_CHECKBOX -> {
                val check = AppCompatCheckBox(context)
                check.text = resolveText(context, content.text)
                check.isChecked = content.checked
                check.setOnCheckedChangeListener { _, isChecked -> content.checked = isChecked }
                check
            }
            DialogContent.KIND_TEXT_INPUT -> {
                val input = AppCompatEditText(context)
                input.setText(content.text)
                input.hint = resolveText(context, content.hint)
                input.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        content.text = s?.toString() ?: ""
                    }
                })
                if (content.autoFocus) {
                    input.requestFocus()
                    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                }
                input
            }
            DialogContent.KIND_DATE_PICKER -> {
                val calendar = Calendar.getInstance()
                // A negative time means none was set, and today is used.
                if (content.time >= 0) {
                    calendar.timeInMillis = content.time
                }
                // The stored time is moved to that day's local midnight before any user change, so
                // a config time of 14:30 on a day is reported as 00:00 of that day even if the
                // picker is never touched.
                content.time = startOfDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
                val picker = DatePicker(context)
                // A negative minTime leaves the picker without a lower bound.
                if (content.minTime >= 0) {
                    picker.minDate = content.minTime
                }
                picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)) { _, year, month, day ->
                    content.time = startOfDay(year, month, day)
                }
                picker
            }
            DialogContent.KIND_TIME_PICKER -> {
                val now = Calendar.getInstance()
                // This value is a time of day in milliseconds since midnight, not a date: with no
                // time set at 09:05, it is 9 × 3,600,000 + 5 × 60,000 = 32,700,000, read back as
                // hour 9 and minute 545 % 60 = 5.
                val millis = if (content.time >= 0) content.time else
                    TimeUnit.HOURS.toMillis(now.get(Calendar.HOUR_OF_DAY).toLong()) +
                        TimeUnit.MINUTES.toMillis(now.get(Calendar.MINUTE).toLong())
                content.time = millis
                val picker = TimePicker(context)
                picker.setIs24HourView(DateFormat.is24HourFormat(context))
                picker.hour = TimeUnit.MILLISECONDS.toHours(millis).toInt()
                picker.minute = (TimeUnit.MILLISECONDS.toMinutes(millis) % 60).toInt()
                picker.setOnTimeChangedListener { _, hour, minute ->
                    content.time = TimeUnit.HOURS.toMillis(hour.toLong()) + TimeUnit.MINUTES.toMillis(minute.toLong())
                }
                picker
            }
            else -> {
                // Any other kind shows the content's image above its text.
                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL
                val image = ImageView(context)
                image.adjustViewBounds = true
                image.setImageBitmap(content.image)
                layout.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
                val text = TextView(context)
                showText(text, resolveText(context, content.text))
                layout.addView(text)
                layout
            }
        }
    }

    /** Reports [resultId] with the dialog's data, [itemData] and the entered values, and closes. */
    private fun report(resultId: String, itemData: DialogBundle?) {
        // Keeps each dialog to a single result and sends none after the helper closed it.
        if (resultReported || closedByManager) {
            return
        }
        resultReported = true
        val config = wmcDialog
        // Later putAll calls overwrite equal keys: the config's data, then extraData, then the
        // tapped item's data, then the entered values.
        val data = DialogBundle(Bundle())
        data.putAll(config.data)
        data.putAll(config.extraData)
        if (itemData != null) {
            data.putAll(itemData)
        }
        putContentValue(data, config.header)
        putContentValue(data, config.content)
        // In check mode every result, CANCEL and DISMISS included, carries the data of each
        // visible checked option in option order, with an empty bundle for an option without data.
        if (isCheckMode()) {
            val checked = ArrayList<DialogBundle>()
            for (option in config.options) {
                if (option.checked && !option.hidden) {
                    checked.add(option.data ?: DialogBundle(Bundle()))
                }
            }
            data.put(WmcDialogHelper.BOTTOM_CHECKED_OPTIONS_DATA, checked)
        }
        @Suppress("DEPRECATION")
        val host = targetFragment?.takeIf { it.isAdded }
        val listener = host as? DialogResultListener ?: activity as? DialogResultListener
        // The dialog is closed before the listener runs, so the listener can show a new dialog
        // with the same id; dismissSafely removes the old fragment first.
        WmcDialogHelper.onDialogClosed(config.id)
        dismissSafely()
        AppLog.info(TAG, "report", "DialogId: ${config.id} | result: $resultId")
        // With no listener the result is dropped, but the dialog stays closed.
        if (listener == null) {
            AppLog.warn(TAG, "report", "No result listener. DialogId: ${config.id} | result: $resultId")
            return
        }
        if (!listener.onDialogResult(config.id, resultId, data)) {
            AppLog.debug(TAG, "report", "Result not handled. DialogId: ${config.id} | result: $resultId")
        }
    }

    private fun putContentValue(data: DialogBundle, content: DialogContent?) {
        // A null content or another kind adds nothing. When header and content are both of one
        // kind, the content's value overwrites the header's under the shared key.
        when (content?.kind) {
            DialogContent.KIND_CHECKBOX -> data.put(WmcDialogHelper.BOTTOM_IS_CHECKED, content.checked)
            DialogContent.KIND_TEXT_INPUT -> data.put(WmcDialogHelper.BOTTOM_TYPED_TEXT, content.text ?: "")
            DialogContent.KIND_DATE_PICKER, DialogContent.KIND_TIME_PICKER ->
                data.put(WmcDialogHelper.BOTTOM_SELECTED_TIME, content.time)
        }
    }

    private fun dismissSafely() {
        // A fragment that is not added has nothing to dismiss.
        if (!isAdded) {
            return
        }
        val manager = parentFragmentManager
        // After the state is saved a plain dismiss would throw, so the removal may be lost and the
        // fragment may come back on restore.
        if (manager.isStateSaved) {
            dismissAllowingStateLoss()
            return
        }
        dismiss()
        try {
            // Removes the fragment at once, so that a dialog shown again with the same id from
            // the result listener is not taken for this one.
            manager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            AppLog.debug(TAG, "dismiss", "Removal left pending: ${e.message}")
        }
    }

    /** An [AlertDialog] that hands the back key to [onBack] instead of cancelling itself. */
    private class BackKeyAlertDialog(context: Context, private val onBack: () -> Unit) : AlertDialog(context) {
        @Deprecated("Deprecated in Java")
        override fun onBackPressed() {
            // The base method is not called, so the dialog never cancels itself on back and
            // onCancel is not reached that way.
            onBack()
        }
    }

    companion object {
        private const val TAG = "WMCDialogFragment"

        /** The argument key of the [DialogConfig] shown. */
        const val ARGUMENT_DIALOG = "com.witsoftware.wmc.dialogswmc_dialog"

        /**
         * The text to show for [text]: a string made only of digits that names a string
         * resource is replaced by that string; any other text is shown as it is.
         */
        internal fun resolveText(context: Context, text: String?): CharSequence? {
            // Null or empty text gives null, which showText hides.
            if (text.isNullOrEmpty()) {
                return null
            }
            // At most 10 digits, so the number fits a Long, and only 1 to Int.MAX_VALUE can be a
            // resource id. "42" is looked up, and if no string resource has that id the digits
            // themselves are shown; an 11-digit text is shown as it is.
            if (text.length <= 10 && text.all { it in '0'..'9' }) {
                val id = text.toLong()
                if (id in 1..Int.MAX_VALUE.toLong()) {
                    try {
                        if (context.resources.getResourceTypeName(id.toInt()) == "string") {
                            return context.getText(id.toInt())
                        }
                    } catch (e: Resources.NotFoundException) {
                        // Not a resource id: the digits are the text.
                    }
                }
            }
            return text
        }

        private fun showText(view: TextView, text: CharSequence?) {
            view.text = text
            // Null or empty text hides the view so that the layout closes up around it.
            view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        private fun startOfDay(year: Int, month: Int, day: Int): Long {
            val calendar = Calendar.getInstance()
            // clear() drops the time of day that getInstance took from now, so the result is local
            // midnight of the given date.
            calendar.clear()
            calendar.set(year, month, day)
            return calendar.timeInMillis
        }

        private fun dp(context: Context, value: Int): Int =
            (value * context.resources.displayMetrics.density).toInt()
    }
}
