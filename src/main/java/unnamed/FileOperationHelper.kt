/*
 * Shows the file-transfer dialogs (processing, empty file, maximum size, size warning, download
 * confirmation, non-whitelisted sending, SIM slot choice and resize options) and routes each
 * dialog's answer back to the caller. Each show method that opens a dialog first derives an
 * operation id from the host's prefix and the dialog type. It stores the caller's callback under
 * that id in the shared dialogCallbacks map, and puts the same id into the params attached to the
 * dialog's buttons or options. When the dialog returns, handleDialogResult reads the id back from
 * the params, takes the callback out of the map and calls the method that matches the dialog type
 * and response. Since an entry is removed on dispatch, or when the processing dialog is hidden,
 * each registration fires at most once, and a show call must come before its result is handled.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.widget.Toast

import androidx.annotation.UiThread

import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp

import java.util.UUID

/**
 * Builds the Dialogs used by File transfer operations and dispatches their results to the callbacks
 * registered for each operation.
 */
object FileOperationHelper {
    @Deprecated("")
    @JvmField
    val dialogCallbacks = ArrayMap<String, FileOperationCallback>()

    /**
     * Builds the DialogId from the host's prefix followed by the Dialog type.
     */
    @JvmStatic
    fun buildDialogId(host: DialogHost, dialogId: String): String {
        // Plain concatenation with no separator: prefix "P" and type "X" give "PX". The result
        // serves both as the map key for the callback and as the dialog's id, so hosts with
        // different prefixes can keep the same dialog type pending independently.
        return host.getDialogIdPrefix() + dialogId
    }

    @Deprecated("")
    @JvmStatic
    fun registerCallback(dialogId: String, callback: FileOperationCallback) {
        Logger.debug("FileOperationHelper", "getOperationId", "operationId=$dialogId callback=$callback")
        // Putting an id that is already present replaces the earlier callback, which is then never
        // called.
        dialogCallbacks[dialogId] = callback
    }

    @JvmStatic
    fun hideDownloadingRemoteResourcesDialog(host: DialogHost) {
        // Rebuilds the same id that showProcessingFileDialog used, so the dismiss and the map
        // removal both reach that dialog and its callback.
        val id = buildDialogId(host, "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS")
        DialogManager.dismissDialogs(host, id)
        Logger.info("FileOperationHelper", "hideDownloadingRemoteResourcesDialog", "Removing callback $id")
        // The callback is dropped without being called, so neither onConfirm nor onDismiss reaches
        // the caller when the dialog is hidden this way.
        dialogCallbacks.remove(id)
    }


    /**
     * Dispatches the result of a Dialog to the callback registered for the operation stored in [params].
     *
     * @param dialogId The type of the Dialog which did return result.
     * @param response The button or action of the result, depending on the type of the Dialog.
     * @param params   The Bundle with all the information regarding the operation for which the Dialog
     * result returned.
     * @return false if the bundle doesn't include the operation id or the result was not handled.
     */
    @JvmStatic
    @UiThread
    fun handleDialogResult(dialogId: String, response: String, params: BundleWrapper): Boolean {
        // Results whose params lack an operation id were not produced by the show methods here,
        // and returning false leaves them to other handlers.
        if (!params.contains("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID")) {
            Logger.info("FileOperationHelper", "processOnDialogResult", "FILE_TRANSFER_OPERATION_ID not found. id= $dialogId")
            return false
        }
        // The show methods always store a String here, namely the prefixed id from buildDialogId.
        val operationId = params.get("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID") as String
        @Suppress("DEPRECATION") val callback = dialogCallbacks[operationId]
        // A missing callback (already dispatched, or removed by
        // hideDownloadingRemoteResourcesDialog) still counts as handled. True is returned, so the
        // result is not passed on.
        if (callback == null) {
            Logger.debug("FileOperationHelper", "processOnDialogResult", "Callback not found for operation=$operationId")
            return true
        }
        Logger.debug("FileOperationHelper", "processOnDialogResult", "Operation=$operationId")
        // The entry is removed before the switch, so it is gone even when the response is not
        // recognised and false is returned. A second result for the same id then finds no
        // callback.
        dialogCallbacks.remove(operationId)
        when (dialogId) {

            "com.ixvano.android.msg.CHAT_SELECT_FILE_RESIZE_OPTION" -> {
                // The cast relies on showResizeOptionsDialog having registered a
                // ResizeDialogCallback under this id; a callback of another type would throw
                // ClassCastException.
                val resizeCallback = callback as ResizeDialogCallback

                // A dismiss carries no chosen size, so it returns before any size key is read.
                if (DialogManager.isDismissResponse(response)) {
                    resizeCallback.onDismiss()
                    return true
                }

                // Read from the params of the tapped option; showResizeOptionsDialog gives each
                // option exactly one size.
                val exportedSize = params.get("com.ixvano.android.msg.FILE_TRANSFER_RESOURCE_RESIZE") as ImageResizer.ResizeSize
                // The key, trailing space included, must stay identical to the one passed to
                // putCollection in showResizeOptionsDialog.
                @Suppress("UNCHECKED_CAST")
                val sizeList = params.getList("com.ixvano.android.msg.FILE_TRANSFER_RESOURCE_TYPES ") as List<Int>

                // Checkbox was selected
                if (params.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                    // Converting to a HashSet drops duplicate types, so each preference is written
                    // once per type.
                    val types = HashSet(sizeList)

                    // set the selected resize preference
                    setResizePreferences(exportedSize, types)
                }
                // The callback gets the size whether or not the checkbox was set. The checkbox
                // only decides whether the choice is also saved.
                resizeCallback.onSizeSelected(exportedSize)
                return true
            }
            "com.ixvano.android.msg.CHAT_FILE_SELECT_SIM_SLOT" -> {
                val callback = callback as SimSlotDialogCallback

                // A dismiss closes the dialog without a slot, so no slot id is read.
                if (DialogManager.isDismissResponse(response)) {
                    callback.onDismiss()
                    return true
                }
                // Comes from the tapped option's params, which showSimSlotSelectionDialog filled
                // with that option's slotInfo.slotId.
                val slotId = params.get("com.ixvano.android.msg.SIM_SLOT_ID") as Int

                callback.onSimSlotSelected(slotId)

                return true
            }
            "com.ixvano.android.msg.CHAT_EMPTY_FILE_WARNING" -> {
                val callback = callback as OperationCallback
                // The empty-file, processing and maximum-size dialogs each have a single NEGATIVE
                // button, so tapping it is reported to the callback as onConfirm. Any response
                // other than NEGATIVE or DISMISS returns false.
                return when (response) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        callback.onConfirm()
                        true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" -> {
                        callback.onDismiss()
                        true
                    }
                    else -> false
                }

            }

            "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS" -> {
                val callback = callback as OperationCallback
                // Same single-button mapping as the empty-file warning: the Cancel button reports
                // NEGATIVE, which becomes onConfirm.
                return when (response) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        callback.onConfirm()
                        true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" -> {
                        callback.onDismiss()
                        true
                    }
                    else -> false
                }
            }

            "com.ixvano.android.msg.CHAT_FILE_MAX_SIZE_REACHED" -> {
                val callback = callback as OperationCallback
                // Same single-button mapping: the OK button reports NEGATIVE, which becomes
                // onConfirm.
                return when (response) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        callback.onConfirm()
                        true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" -> {
                        callback.onDismiss()
                        true
                    }
                    else -> false
                }
            }

            "com.ixvano.android.msg.NOT_WHITELISTED_SENDING_FILE_TRANSFER" -> {
                val callback = callback as OperationCallback

                // POSITIVE maps to onConfirm and NEGATIVE to onDismiss. Any other response,
                // including a dismiss, calls nothing yet still returns true, and the callback has
                // already been removed.
                when (response) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" -> callback.onConfirm()
                }

                when (response) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> callback.onDismiss()
                }

                return true
            }

            "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION" -> {
                val callback = callback as ConfirmationDialogCallback
                // Three-way mapping: POSITIVE goes to onAccept, NEGATIVE to onReject and DISMISS
                // to onDismiss. Anything else returns false.
                return when (response) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" -> {
                        callback.onAccept()
                        true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        callback.onReject()
                        true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" -> {
                        callback.onDismiss()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            "com.ixvano.android.msg.CHAT_FILE_SIZE_WARNING" -> {
                val callback = callback as ConfirmationDialogCallback
                // Same mapping as the download confirmation, matching the OK (POSITIVE) and Cancel
                // (NEGATIVE) buttons built in showFileSizeWarningDialog.
                return when (response) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" -> {
                        callback.onAccept()
                        true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        callback.onReject()
                        true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" -> {
                        callback.onDismiss()
                        true
                    }
                    else -> false
                }
            }

            else -> return false
        }
    }

    @JvmStatic
    @UiThread
    fun showProcessingFileDialog(host: DialogHost, callback: OperationCallback) {
        // Same id that hideDownloadingRemoteResourcesDialog builds, which lets that method close
        // this dialog and drop the callback.
        val operationId = buildDialogId(host, "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS")
        val params = BundleWrapper(Bundle())
        // Registered before showDialog, so the callback is in the map before any result for this
        // id can be handled.
        registerCallback(operationId, callback)
        params.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)
        val po = BundleWrapper(Bundle())
        BundleWrapper(Bundle())
        val buttonList: MutableList<DialogButton> = ArrayList()
        val options: List<WmcDialogOption> = ArrayList()
        val message = R.string.chat_file_transfer_processing_file.toString()
        val factory: DialogModelFactory = DefaultDialogModelFactory()
        val checkedText = factory.build()
        val negativeButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeButtonBuilder.text = R.string.dialog_cancel.toString()
        // The button carries the params holding the operation id; handleDialogResult needs that id
        // to find the callback.
        negativeButtonBuilder.params = params
        val negativeButton = negativeButtonBuilder.build()
        buttonList.add(negativeButton)
        val model = DialogConfig(operationId, false, true, false, message, "", false, buttonList, options, po, params, null, checkedText)
        DialogManager.showDialog(host, model)
    }

    @JvmStatic
    @UiThread
    fun showNotWhitelistedSendingDialog(host: DialogHost, destinationsNumber: Int, currentDestinations: List<String>, callback: OperationCallback) {
        // When a dialog of this type is already showing, the method returns before registering, so
        // the callback passed in this call is never invoked.
        if (DialogManager.isDialogShowing(host, "com.ixvano.android.msg.NOT_WHITELISTED_SENDING_FILE_TRANSFER")) {
            return
        }

        // Create dialog ID.
        val operationId = buildDialogId(host, "com.ixvano.android.msg.NOT_WHITELISTED_SENDING_FILE_TRANSFER")
        val params = BundleWrapper(Bundle())
        registerCallback(operationId, callback)
        params.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)

        // Only destinationsNumber picks the text; currentDestinations is read only when
        // destinationsNumber is not 1.
        val description: String = if (destinationsNumber == 1) {
            COMLibApp.getContext().getString(R.string.dialog_extensions_filetransfer_sending_single_description)
        } else {
            val destinations = StringBuilder()
            val multipleFilesDescription = StringBuilder()
            val limit = 5

            // At most five destinations are listed, each through the item format string; with
            // three destinations, all three appear.
            for (i in 0 until minOf(limit, currentDestinations.size)) {
                multipleFilesDescription.append(COMLibApp.getContext().getString(R.string.dialog_extensions_filetransfer_sending_multiple_item, currentDestinations[i]))
            }

            if (currentDestinations.size > limit) {
                // Counts the rest. With 8 destinations, five are listed and the "more" string
                // receives 3.
                multipleFilesDescription.append(COMLibApp.getContext().getString(R.string.dialog_extensions_filetransfer_sending_multiple_more, currentDestinations.size - 5))
            }

            // The item list is wrapped twice: first in the files string, then in the description
            // string.
            destinations.append(COMLibApp.getContext().getString(R.string.dialog_extensions_filetransfer_sending_multiple_description, COMLibApp.getContext().getString(R.string.dialog_extensions_filetransfer_sending_multiple_files, multipleFilesDescription.toString())))
            destinations.toString()
        }

        // Build the Dialog.
        val po = BundleWrapper(Bundle())
        val bundle = Bundle()
        val button = BundleWrapper(bundle)
        val buttonList: MutableList<DialogButton> = ArrayList()
        val options: List<WmcDialogOption> = ArrayList()
        val dialogTitle: String = R.string.dialog_extensions_filetransfer_sending_title.toString()
        val builder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        builder.text = R.string.dialog_yes.toString()
        builder.params = params
        buttonList.add(builder.build())
        val negativeButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeButtonBuilder.text = R.string.dialog_no.toString()
        // Both buttons share the same params, so either answer resolves to the same operation id
        // and callback.
        negativeButtonBuilder.params = params
        val negativeButton = negativeButtonBuilder.build()
        buttonList.add(negativeButton)
        val model = DialogConfig(operationId, true, false, false, dialogTitle, description, false, buttonList, options, po, params, null, null)
        DialogManager.showDialog(host, model)
    }

    @JvmStatic
    @UiThread
    fun showOperationTerminatedToast(context: Context) {
        // Uses the context passed in rather than COMLibApp's, and involves no dialog or callback.
        Toast.makeText(context, context.getString(R.string.file_transfer_unsuccessful_operation_terminated), Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    @UiThread
    fun showDownloadFileConfirmationDialog(host: DialogHost, callback: ConfirmationDialogCallback) {
        // Callback is kept until the Dialog returns its result
        val operationId = buildDialogId(host, "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION")
        val params = BundleWrapper(Bundle())
        // Registered before the dialog is shown; the id stored in params is the one
        // handleDialogResult looks up.
        registerCallback(operationId, callback)
        params.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)

        val po = BundleWrapper(Bundle())
        BundleWrapper(Bundle())
        val buttonList: MutableList<DialogButton> = ArrayList()
        val options: List<WmcDialogOption> = ArrayList()
        val title: String = R.string.remote_resourses_dialog_title.toString()
        val message: String = R.string.remote_resourses_dialog_text.toString()
        val positiveButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positiveButtonBuilder.text = R.string.remote_resourses_dialog_positive_button_text.toString()
        positiveButtonBuilder.params = params
        buttonList.add(positiveButtonBuilder.build())
        val negativeButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeButtonBuilder.text = R.string.remote_resourses_dialog_negative_button_text.toString()
        negativeButtonBuilder.params = params
        buttonList.add(negativeButtonBuilder.build())
        val model = DialogConfig(operationId, true, true, false, title, message, false, buttonList, options, po, params, null, null)
        DialogManager.showDialog(host, model)
    }

    /** Same as [showDownloadFileConfirmationDialog]. */
    @JvmStatic
    @UiThread
    fun showConfirmationDialog(host: DialogHost, callback: ConfirmationDialogCallback) =
        showDownloadFileConfirmationDialog(host, callback)

    /**
     * Shows the alert to choose the SIM card.
     * If SIM Slot selection is not supported, the callback receives a slot immediately.
     */
    @JvmStatic
    @UiThread
    fun showSimSlotSelectionDialog(host: DialogHost, callback: SimSlotDialogCallback) {
        // On a device without several SIMs, no dialog is shown and no callback is registered; the
        // callback runs synchronously within this call.
        if (!SimSlotManager.isMultiSimDevice()) {
            val slot = SimSlotManager.getDefaultSlotId()
            // A default slot of -1 counts as absent, and the fallback slot id is passed instead.
            if (slot != -1) {
                callback.onSimSlotSelected(slot)
            } else {
                callback.onSimSlotSelected(SimSlotManager.getFallbackSlotId())
            }
            return
        }
        // With selection disabled, the callback receives -1 directly, so callers must accept -1 as
        // a slot value.
        if (!DeviceCapabilities.isSimSelectionEnabled()) {
            callback.onSimSlotSelected(-1)
            return
        }

        val dialogId = "com.ixvano.android.msg.CHAT_FILE_SELECT_SIM_SLOT"
        val operationId = buildDialogId(host, dialogId)

        // Registered only on the path that shows the dialog; the early returns above never touch
        // the map.
        registerCallback(operationId, callback)
        val params = BundleWrapper(Bundle())
        params.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)
        val po = BundleWrapper(Bundle())

        // The button list stays empty; the slots are offered as options, which are added below.
        val positiveButtons: MutableList<DialogButton> = ArrayList()
        val options: List<WmcDialogOption> = ArrayList()
        val title: String = R.string.choose_sim.toString()
        val dialog = DialogConfig(operationId, true, true, false,
            title, "", false, positiveButtons, options, po, params, null, null)

        val listOfSimSlots = SimSlotManager.getSimSlots()
        // Sorted with SimSlotComparator before the options are added, so the options appear in the
        // comparator's order.
        CollectionUtils.sort(listOfSimSlots, SimSlotComparator())
        for (slotInfo in listOfSimSlots) {
            // The label number is one-based: slotId 0 is shown as the hard_sim text followed by "
            // 1".
            val simSlotName = COMLibApp.getContext().getString(R.string.hard_sim) + " " + (slotInfo.slotId + 1)
            val carrierName = slotInfo.carrierName
            val button2 = BundleWrapper(Bundle())
            // Each option carries its own params with the operation id and its slot id.
            // handleDialogResult reads these to pick the callback and the slot.
            button2.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)
            button2.put("com.ixvano.android.msg.SIM_SLOT_ID", slotInfo.slotId)
            // The two branches differ only in the subtitle; an empty or null carrier name leaves
            // the subtitle unset.
            if (TextUtils.isEmpty(carrierName)) {
                // A random UUID gives each option a distinct id.
                val buttonString = ChatDialogOption(UUID.randomUUID().toString())
                buttonString.setTitle(simSlotName)
                buttonString.params = button2
                dialog.addOption(buttonString)
            } else {
                val buttonString = ChatDialogOption(UUID.randomUUID().toString())
                buttonString.setTitle(simSlotName)
                buttonString.setSubtitle(carrierName)
                buttonString.params = button2
                dialog.addOption(buttonString)
            }
        }

        DialogManager.showDialog(host, dialog)
    }

    /**
     * Shows the alert with options for resizing an image or a video.
     *
     * @param resizeTypes the media types for resizing
     * @param allowedSizes the resizing options
     * @param callback the [ResizeDialogCallback]
     */
    @JvmStatic
    @UiThread
    fun showResizeOptionsDialog(host: DialogHost, resizeTypes: Set<Int>, allowedSizes: List<ImageResizer.ResizeSize>, callback: ResizeDialogCallback) {
        // An empty set logs a warning and uses the generic file title, as does a set of two or
        // more types. A single type 1 gives the image title, 2 gives the video title, and any
        // other value gives the file title. For example, {2} picks the video title and {1, 2}
        // picks the file title.
        val titleResId: Int =
            if (resizeTypes.isEmpty()) {
                AppLogger.warn("ResizeTypes is empty")
                R.string.chat_resize_file_dialog_title_simple
            } else if (resizeTypes.size > 1) {
                R.string.chat_resize_file_dialog_title_simple
            } else when (resizeTypes.iterator().next()) {
                1 -> R.string.chat_resize_image_dialog_title_simple
                2 -> R.string.chat_resize_video_dialog_title_simple
                else -> R.string.chat_resize_file_dialog_title_simple
            }
        val dialogId = "com.ixvano.android.msg.CHAT_SELECT_FILE_RESIZE_OPTION"
        val operationId = buildDialogId(host, dialogId)
        // Registered before the dialog is shown, under the id that every option's params also
        // carry.
        registerCallback(operationId, callback)
        val id = BundleWrapper(Bundle())
        id.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)
        val po = BundleWrapper(Bundle())
        BundleWrapper(Bundle())
        val buttonList: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title: String = titleResId.toString()
        val message = ""
        val optionsBuilder = DialogOptionsBuilder()
        optionsBuilder.text = R.string.chat_dialog_not_ask_again.toString()
        // The "don't ask again" text goes with the dialog. handleDialogResult saves the chosen
        // size through setResizePreferences only when the result reports the bottom checkbox as
        // checked.
        val checkedText = optionsBuilder.build()
        val dialog = DialogConfig(operationId, true, true, false, title, message, false, buttonList, options, po, id, null, checkedText)
        // One option per allowed size, in the order of allowedSizes; an empty list shows the
        // dialog with no options.
        for (size in allowedSizes) {
            val buttonParams = BundleWrapper(Bundle())
            buttonParams.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)
            buttonParams.put("com.ixvano.android.msg.FILE_TRANSFER_RESOURCE_RESIZE", size)
            // Every option carries the full set of types, so the preference saved after a choice
            // covers each of them.
            buttonParams.putCollection("com.ixvano.android.msg.FILE_TRANSFER_RESOURCE_TYPES ", resizeTypes)
            val label = getResizeDialogItemLabel(size)
            val buttonString = ChatDialogOption(UUID.randomUUID().toString())
            buttonString.label = label.toString()
            buttonString.params = buttonParams
            dialog.addOption(buttonString)
        }
        DialogManager.showDialog(host, dialog)
    }

    /**
     * @return The String resource ID of the proper label to be used on the Resize Options list view.
     */
    private fun getResizeDialogItemLabel(resizeSize: ImageResizer.ResizeSize): Int {
        // Picks the label by the enum's ordinal: 0 is small, 1 medium, 2 large and 3 original. Any
        // other ordinal is logged as an error and falls back to the original-size label, so every
        // option still gets a label.
        return when (resizeSize.ordinal) {
            0 -> R.string.chat_resize_image_small_size
            1 -> R.string.chat_resize_image_medium_size
            2 -> R.string.chat_resize_image_large_size
            3 -> R.string.chat_resize_image_original_size
            else -> {
                Logger.error(IllegalArgumentException("getResizeDialogItemLabel. Unexpected size: $resizeSize"))
                R.string.chat_resize_image_original_size
            }
        }
    }

    @JvmStatic
    @UiThread
    fun showEmptyFileWarningDialog(host: DialogHost, callback: OperationCallback) {
        val operationId = buildDialogId(host, "com.ixvano.android.msg.CHAT_EMPTY_FILE_WARNING")
        val params = BundleWrapper(Bundle())
        registerCallback(operationId, callback)
        params.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)

        val po = BundleWrapper(Bundle())
        BundleWrapper(Bundle())
        val buttonList: MutableList<DialogButton> = ArrayList()
        val options: List<WmcDialogOption> = ArrayList()
        val title: String = R.string.chat_file_transfer_warning_title.toString()
        val message: String = R.string.chat_file_transfer_empty_file.toString()
        val negativeButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeButtonBuilder.text = R.string.dialog_ok.toString()
        negativeButtonBuilder.params = params
        buttonList.add(negativeButtonBuilder.build())
        val model = DialogConfig(operationId, true, true, false, title, message, false, buttonList, options, po, params, null, null)
        DialogManager.showDialog(host, model)
    }

    @JvmStatic
    @UiThread
    fun showMaxSizeReachedDialog(host: DialogHost, maxSize: Long, callback: OperationCallback) {
        val context = COMLibApp.getContext()
        // The limit is formatted by FileSizeUtils.byteToString before it is inserted into the
        // alert string.
        val message = context.getString(R.string.chat_file_transfer_send_max_size_alert, FileSizeUtils.byteToString(context, maxSize))
        val operationId = buildDialogId(host, "com.ixvano.android.msg.CHAT_FILE_MAX_SIZE_REACHED")
        val params = BundleWrapper(Bundle())
        // Registered before the dialog is shown; its single OK button later reports NEGATIVE,
        // which the handler turns into onConfirm.
        registerCallback(operationId, callback)
        params.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)

        val po = BundleWrapper(Bundle())
        BundleWrapper(Bundle())
        val buttonList: MutableList<DialogButton> = ArrayList()
        val options: List<WmcDialogOption> = ArrayList()
        val title: String = R.string.file_transfer_size_exceeded.toString()
        val negativeButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeButtonBuilder.text = R.string.dialog_ok.toString()
        negativeButtonBuilder.params = params
        buttonList.add(negativeButtonBuilder.build())
        val model = DialogConfig(operationId, true, true, false, title, message, false, buttonList, options, po, params, null, null)
        DialogManager.showDialog(host, model)
    }

    @JvmStatic
    @UiThread
    fun showFileSizeWarningDialog(host: DialogHost, fileSize: Long, isMultiple: Boolean, callback: ConfirmationDialogCallback) {
        val context = COMLibApp.getContext()
        var message: String? = null

        // isMultiple selects the generic multiple-file text, otherwise the single-file alert is
        // used; both insert the formatted fileSize. The initial null is always overwritten.
        message = if (isMultiple) {
            context.getString(R.string.chat_file_transfer_max_size_limit_multiple_generic, FileSizeUtils.byteToString(context, fileSize))
        } else {
            context.getString(R.string.chat_file_transfer_send_size_alert, FileSizeUtils.byteToString(context, fileSize))
        }
        val operationId = buildDialogId(host, "com.ixvano.android.msg.CHAT_FILE_SIZE_WARNING")
        val params = BundleWrapper(Bundle())
        registerCallback(operationId, callback)
        params.put("com.ixvano.android.msg.FILE_TRANSFER_OPERATION_ID", operationId)

        val po = BundleWrapper(Bundle())
        BundleWrapper(Bundle())
        val buttonList: MutableList<DialogButton> = ArrayList()
        val options: List<WmcDialogOption> = ArrayList()
        val title: String = R.string.chat_file_transfer_warning_title.toString()
        val positiveButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positiveButtonBuilder.text = R.string.dialog_ok.toString()
        positiveButtonBuilder.params = params
        buttonList.add(positiveButtonBuilder.build())
        val negativeButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeButtonBuilder.text = R.string.dialog_cancel.toString()
        negativeButtonBuilder.params = params
        buttonList.add(negativeButtonBuilder.build())
        val model = DialogConfig(operationId, true, true, false, title, message, false, buttonList, options, po, params, null, null)
        DialogManager.showDialog(host, model)
    }

    /**
     * Sets the new resize preferences
     *
     * @param size  the size of the resize after the user has select an option
     * @param types the resize types
     */
    private fun setResizePreferences(size: ImageResizer.ResizeSize, types: Set<Int>) {
        Logger.debug("FileTransferUtils", "setResizePreferences", "size=" + size + " resizableTypes=" + types)
        // One mapped value is used for every type, and its ordinal is what gets stored.
        val mediaSize = MediaSizeMapper.toMediaSize(size)
        for (type in types) {
            // Type 1 writes the image preferences and type 2 the video ones. Each branch turns the
            // dialog off and stores the dimension. Other values are ignored, so a set like {3}
            // writes nothing.
            when (type) {
                1 -> {
                    Logger.info("FileTransferUtils", "setResizePreferences", "Saving resize preferences for images. mediaSize=$mediaSize")
                    // Stop asking about image resizing and keep the chosen dimension.
                    PreferenceStore.getInstance(false).setBoolean("dialog_resize_enable", false)
                    PreferenceStore.getInstance(false).setInt("setting_resize_dimension", mediaSize.ordinal)
                }
                2 -> {
                    Logger.info("FileTransferUtils", "setResizePreferences", "Saving resize preferences for videos. mediaSize=$mediaSize")
                    // Stop asking about video resizing and keep the chosen dimension.
                    PreferenceStore.getInstance(false).setBoolean("dialog_video_resize_enable", false)
                    PreferenceStore.getInstance(false).setInt("setting_video_resize_dimension", mediaSize.ordinal)
                }
                else -> {
                }
            }
        }
    }
}
