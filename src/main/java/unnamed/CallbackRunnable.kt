/*
 * Runs one deferred callback on a target cast to the type that callback needs, choosing the
 * callback by kind; most kinds refresh fragments or wire views once they are ready. Kind 6 walks a
 * ProcessorParams batch through a thumbnail, resize and send pipeline. For each resource it picks
 * the first thumbnail, resize and sender handler that accepts it, and reports a failure for that
 * resource when a handler is missing. After the loop it reports one success to the same callback.
 * Kind 7 wires a sketch screen's controller, gestures and tool tabs, and any kind above 7 recycles
 * or resets a CachedObject.
 */
package unnamed

import android.view.GestureDetector
import android.view.View
import com.ixvano.android.msg.R
import com.ixvano.android.msg.devicemanagement.DeviceManagement
import com.ixvano.android.msg.reconfigure.ReconfigureManager
import com.ixvano.android.msg.reconfigure.ReconfigurePreferences
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView
import java.io.IOException

/**
 * Log tag used only by the kind 6 processing pipeline.
 */
private const val TAG = "Processor"

/**
 * Runnable that performs one of several actions on the target object, selected by [kind].
 */
class CallbackRunnable
/**
 * Constructor
 *
 * @param target The object the action is performed on
 * @param kind   Which action to perform
 */
(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when(kind) {
            0 -> with(target as BackupChatsFragment) {
                updateLastBackupDate()
                refreshView()
                updateControlsEnabled()
            }

            1 -> with(target as ChatListFragment) {
                AppLog.debug(logTag, "onCacheLoaded.runOnUiThread", "")
                refreshVisibleItems()
            }

            // Simulates a tap on the answer-with-video button; does nothing when the fragment has
            // no view.
            2 -> (target as IngoingCallControlFragment).view?.let { it.findViewById<View>(R.id.iv_answer_call_video).performClick() }

            // Triggers the pending action if one is set; a null pendingAction makes this a no-op.
            3 -> with(target as ActionHolder) {pendingAction?.trigger()
            }

            4 -> with(target as ControlManagerImpl) {
                val flags = ReconfigurePreferences.getPendingFlags()
                // Clears bit 64 (0x40) of the pending flags only when a reconfigure is still
                // required, keeping every other bit; for example flags 0x41 become 0x01.
                if (ReconfigureManager.isReconfigureRequired() && BitUtils.isSet(64L, flags)) {
                    ReconfigurePreferences.setPendingFlags(flags and 0x40.inv())
                }
                (DeviceManagement.getInstance() as DeviceManagementAdapter).addListener(this)
            }

            5 -> with(target as DetailsFragment) {updateHeader()
                updateContent()
            }

            6 -> {
                val doStartParams = target as ProcessorParams
                AppLog.debug(TAG, "doStart", "start. params=$doStartParams")

                // Each resource is handled on its own: a missing handler reports a failure for
                // that resource and moves on to the next, so one unhandled resource does not stop
                // the batch.
                for (resourceData in doStartParams.unprocessedResources) {
                    // Handlers are tried in list order and the first whose canHandle accepts the
                    // resource wins, so earlier entries take priority.
                    val handlerThumbnail = ProcessorHandlers.thumbnailHandlers.firstOrNull {it.canHandle(resourceData) }
                    if (handlerThumbnail == null) {
                        AppLog.info(
                            TAG, "doStart",
                            "no handlerThumbnail available for resourceData=${resourceData.getFilePath()} for recipient=${resourceData.getRecipient()}"
                        )
                        val failure = ProcessingFailure.from(
                            doStartParams.processorListener.resultInfo,
                            RuntimeException("No thumbnail handler")
                        )
                        (doStartParams
                            .processorListener
                            .callback as ProcessingTask.Callback)
                            .onResult(failure)
                        continue
                    }
                    AppLog.debug(TAG, "doStart", "start. handlerThumbnail=$handlerThumbnail")

                    var thumbnailResource: MediaResource? = null
                    // An IOException while making the thumbnail is only logged; thumbnailResource
                    // stays null and the resource is still resized and sent without a thumbnail.
                    try {
                        thumbnailResource = handlerThumbnail.getThumbnail(resourceData)
                    } catch (e: IOException) {
                        AppLog.warn(TAG, "doStart", "start. getThumbnail error=$e")
                    }

                    AppLog.debug(TAG, "doStart", "start. thumbnailResource=$thumbnailResource")

                    val handlerResize = ProcessorHandlers
                        .resizeHandlers
                        .firstOrNull { it.canHandle(resourceData) }
                    if (handlerResize == null) {
                        AppLog.info(
                            TAG, "doStart",
                            "no handlerResize available for resourceData=${resourceData.getFilePath()} for recipient=${resourceData.getRecipient()}"
                        )
                        val failure = ProcessingFailure.from(
                            doStartParams.processorListener.resultInfo,
                            RuntimeException("No resize handler")
                        )
                        (doStartParams
                            .processorListener
                            .callback as ProcessingTask.Callback)
                            .onResult(failure)
                        continue
                    }

                    AppLog.debug(
                        TAG,
                        "doStart",
                        "start. handlerResize=$handlerResize"
                    )

                    // Resizes toward selectedSize, passing forceSelectedSize to the handler
                    // unchanged.
                    val processedResource =
                        handlerResize.resize(
                            resourceData,
                            doStartParams.selectedSize,
                            doStartParams.forceSelectedSize
                        )
                    // Every processed resource carries the batch-wide extraInfo from the params.
                    processedResource.extraInfo = doStartParams.extraInfo

                    AppLog.debug(
                        TAG,
                        "doStart",
                        "start. processedResource=$processedResource"
                    )

                    // Unlike the other two lookups, the sender is chosen by the resource's
                    // recipient, not by the resource itself.
                    val handlerSender =
                        ProcessorHandlers
                            .senderHandlers
                            .firstOrNull { h -> h.canHandle(resourceData.getRecipient()) }

                    if (handlerSender == null) {
                        AppLog.info(
                            TAG,
                            "doStart",
                            "no handlerSender available for recipient=${resourceData.getRecipient()}"
                        )
                        val failure = ProcessingFailure.from(
                            doStartParams.processorListener.resultInfo,
                            RuntimeException("No sender handler")
                        )
                        (doStartParams.processorListener.callback as ProcessingTask.Callback).onResult(failure)
                        continue
                    }

                    AppLog.debug(TAG, "doStart", "start. handlerSender=$handlerSender")

                    val sendResult =
                        handlerSender.send(
                            resourceData.getFilePath(),
                            resourceData.getRecipient(),
                            processedResource,
                            thumbnailResource
                        )
                    AppLog.debug(TAG, "doStart", "start. sendResult=$sendResult")

                    // Reports each send result to the owning controller's listener as soon as it
                    // is ready; when sendResultCallback is null, the result is only logged.
                    doStartParams
                        .sendResultCallback
                        ?.let { (it.owner as MediaSendController).listener.onMediaSent(sendResult, doStartParams.extraInfo) }
                }

                // After the loop the callback always gets one success built from the listener's
                // result info. This happens even when some resources were reported as failed
                // above, and even for an empty list, so a callback may receive several failures
                // followed by a success.
                val processorListener = doStartParams.processorListener
                val successResultInfo =
                    processorListener.resultInfo

                val requestId = successResultInfo.requestId
                val txId = successResultInfo.txId
                val notificationExtraData = successResultInfo.notificationExtraData

                val successResult: ResultInfo = ProcessingSuccess(
                    requestId,
                    txId, notificationExtraData
                )
                // Extras are copied from the same result info that supplied the request and
                // transaction ids of the failures above.
                successResult.extras = successResultInfo.extras as ResultExtras?
                (processorListener.callback as ProcessingTask.Callback).onResult(successResult)
            }

            7 -> with(target as SketchPrepareFragment) {
                // The controller is attached to the image view before the sticker layer is sized
                // from that view and before a saved tool is reselected.
                sketchController.attach(activity, binding.imageView)
                stickerLayer.setAreaSize(binding.imageView.getWidth(), binding.imageView.getHeight())
                // selectTool is called only for ids other than -1, with false as its second
                // argument.
                if (sketchController.selectedToolId != -1) {
                    selectTool(sketchController.selectedToolId, false)
                }
                updateImageArea()
                val imageView: WMCImageView<*> = binding.imageView
                val touchListener = SketchTouchListener(this)
                // Adds the touch listener only once. Whether a fresh SketchTouchListener counts as
                // already present depends on its equals, since contains compares by equality.
                if (imageView.touchListeners.contains(touchListener)) {
                    ImageLogger.instance.warn(imageView.logTag, "subscribeTouchListener", "Trying to subscribe the same touch listener!")
                } else {
                    imageView.touchListeners.add(touchListener)
                }
                val gestureHandler = SketchGestureHandler()
                gestureHandler.controller = sketchController
                gestureHandler.stickerController = stickerController
                gestureHandler.drawingLayer = sketchController.drawingLayer
                gestureHandler.stickerLayer = stickerLayer
                // The gesture handler is also the detector's listener, so gestures detected for
                // the image view come back into the same handler that holds the controllers and
                // layers.
                gestureHandler.gestureDetector = GestureDetector(
                    activity,
                    gestureHandler
                )
                gestureHandler.imageView = binding.imageView
                binding.imageView.setGestureHandler(gestureHandler)

                updateLayers()
                // When brushes are disabled the brush tab is made invisible rather than gone, so
                // it keeps its place in the tab layout.
                if (isTabEnabled(R.id.ib_sketch_tab_brush)) {
                    binding.tabs.brushTab.setOnClickListener(ClickAction(this, 2))
                } else {
                    binding.tabs.brushTab.visibility = View.INVISIBLE
                }
                binding.tabs.eraserTab.setOnClickListener(ViewClickAction(this, 4))
                binding.tabs.undoTab.setOnClickListener(ButtonAction(this, 1))
                // The colour tab is clickable and selected only when the picker has at least one
                // colour; with zero colours it is hidden.
                if (binding.colorPicker.colorsCount > 0) {
                    binding.tabs.colorTab.setOnClickListener(TapAction(this, 4))
                    binding.tabs.colorTab.setSelected(true)
                } else {
                    binding.tabs.colorTab.visibility = View.INVISIBLE
                }
                binding.colorPicker.setSelectedColor(sketchController.currentColor.value, sketchController.currentColor.position)
                sketchController.drawingLayer.listener = this
                // Undo starts enabled only if the sketch history already holds actions, for
                // example after restoring a saved sketch.
                binding.tabs.undoTab.isEnabled = !sketchController.history.actions.isEmpty()
                binding.tabs.drawTab.isSelected = true
                updateColorTab()
                if (!stickerPack.isEmpty()) {
                    stickerController.showStickers(stickerPack, binding.toolsContainer, null, stickerListener)
                }
                stickerLayer.resetSelection()
                // Restoring is marked finished only after tools, colours, layers and stickers have
                // been set up from the controller's state.
                sketchController.isRestoring = false
                // The !! throws if selectedTabId matches no view inside toolsContainer.
                binding.toolsContainer.findViewById<View?>(this.selectedTabId)!!.isSelected = true
                // With the panel open, the selected tab's panel is shown and the zoom is applied
                // from the image view's current level.
                if (this.isPanelOpen) {
                    getTabPanel(this.selectedTabId).visibility = View.VISIBLE
                    updateZoom(binding.imageView.getZoomLevel())
                }
            }

            else -> with(target as CachedObject) {
                val paused = CachedObject.instanceCount
                // A visible object has its frame bitmap recycled; a hidden one is reset instead.
                if (isVisible) getFrameBitmap().recycle()
                else reset()
            }
        }
    }
}
