/*
 * Runs one of five unrelated UI or start-up steps, chosen by [kind], with [payload] and [arg] cast
 * to the types that step expects. Kind 0 shows a dialog, and kind 1 re-applies a chatbot card's
 * text. Kind 2 turns shared locations into map markers and pins, and kind 3 finishes provisioning
 * start-up once the library is initialized. Any other kind applies shared-sketch actions to a
 * fragment. Passing objects of the wrong types for a kind throws a ClassCastException when the
 * runnable runs.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.ixvano.android.msg.R
import com.ixvano.android.msg.control.ControlManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Location
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction

class TaskRunnable5(
    val kind: Int,
    val payload: Any?,
    val arg: Any?
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                val fragment = payload as CallsOngoingActionsFragment
                val config = arg as DialogConfig
                WmcDialogHelper.show(fragment, config)
            }
            1 -> {
                val view = payload as ChatbotGeneralCardWitMessage
                // Nothing happens when the card holds no data; otherwise its current title and
                // description are set again, together with the Chatbot loader.
                val data = view.cardData ?: return
                val loader = arg as Chatbot
                view.setCardData(data.title, data.description, loader)
            }
            2 -> {
                val viewModel = arg as LocationViewModel
                val locations = payload as List<Location>

                val markerModels = mutableListOf<LocationEntry>()

                // One avatar dimension, in whole pixels, serves as both width and height of the
                // icon resolver shared by all markers.
                val iconSize = COMLibApp.getContext().getResources()
                    .getDimension(R.dimen.location_contact_profile_avatar_size).toInt()
                val colorResolver = ColorResolver(iconSize, iconSize)

                // Each location yields a map marker paired with its sender and a pin appended to
                // viewModel.pins. A location without a sender throws, and so does a factory that
                // gives no title or no icon.
                for (loc in locations) {
                    val latLng = LatLng(loc.latitude, loc.longitude)
                    val from = loc.from

                    val title = viewModel.markerFactory.getTitle(from)
                    val markerBuilder = MarkerData.Builder()
                    markerBuilder.latLng = latLng
                    markerBuilder.title = title

                    val icon = viewModel.markerFactory.getIcon(from!!, colorResolver)
                    markerBuilder.icon = icon

                    // The selected flag keeps the builder's default value.
                    val marker = MarkerData(
                        markerBuilder.title!!,
                        markerBuilder.latLng!!,
                        markerBuilder.selected,
                        markerBuilder.icon!!
                    )

                    val placemark = LocationEntry(from, marker)
                    markerModels.add(placemark)

                    viewModel.pins.add(
                        LocationPinItem(
                            title,
                            loc.address,
                            latLng,
                            from,
                            4
                        )
                    )
                }

                // postValue lets this run off the main thread; the UI state is posted before the
                // marker list.
                viewModel.locationsLiveData.postValue(viewModel.toUiState())
                viewModel.markersLiveData.postValue(markerModels)
            }
            3 -> {
                val manager = payload as ProvisioningManagerImpl
                val state = arg as ControlManagerImpl.State
                AppLog.debug("ProvisioningManagerImpl", "onStateChanged.post", "state=$state")
                // Any other state is ignored. On COMLIB_INITIALIZED the manager first unregisters
                // itself, so a later state change does not repeat this start-up.
                if (state == ControlManagerImpl.State.COMLIB_INITIALIZED) {
                    (ControlManager.getInstance() as ControlManagerImpl).removeStateListener(manager)
                    manager.onComlibInitialized()
                    val config = DialogActionNone
                    // Promotion handling is skipped when the promotion config is off; the
                    // dependent managers below are started either way.
                    if (RcsPromotionConfig.isEnabled()) {
                        val action = DialogActionNone.getPromotionState()
                        when (action) {
                            0 -> {
                                val forceSchedule = PreferenceStore.getDefault().getBoolean("promotion_force_schedule", false)
                                LogHelper.logBoolean("shouldForce=", "RcsPromotionPreferences", "shouldForceRcsPromotionSchedule", forceSchedule)
                                // A forced schedule refreshes the rejected timestamp and clears
                                // the flag, so the force applies only once.
                                if (forceSchedule) {
                                    AppLog.debug("RcsPromotionManager", "handleOnManagerInit", "Forcing schedule!")
                                    RcsPromotionPreferences.updateRejectedTimestamp()
                                    RcsPromotionPreferences.setForceSchedule(false)
                                }

                                val lastRejectedTimestamp = PreferenceStore.getDefault().getLong("promotion_rejected_terms_timestamp", 0L)
                                // A stored timestamp of 0 means no rejection is on record, and
                                // then nothing is registered or scheduled.
                                if (lastRejectedTimestamp > 0) {
                                    val currentTimestamp = System.currentTimeMillis()
                                    AppLog.debug("RcsPromotionManager", "handleOnManagerInit",
                                        "currentTimestamp=$currentTimestamp, lastRejectedTimestamp=$lastRejectedTimestamp")
                                    (ControlManager.getInstance() as ControlManagerImpl).addStateListener(config)
                                    // The retry interval is in minutes, scaled by 60000 to
                                    // milliseconds. Example: an interval of 60 and a rejection at
                                    // T give T + 3,600,000. At or after that time the promotion
                                    // starts at once; before it, a retry is scheduled from the
                                    // rejection time.
                                    if (currentTimestamp >= lastRejectedTimestamp + (PromotionScheduler.getRetryIntervalMinutes() * 60000L)) {
                                        DialogActionNone.startPromotion()
                                    } else {
                                        PromotionScheduler.scheduleRetry(lastRejectedTimestamp)
                                    }
                                }
                            }
                            1 -> {}
                            // Promotion state 2 only registers the state listener; state 1 and
                            // unknown states do nothing.
                            2 -> {
                                (ControlManager.getInstance() as ControlManagerImpl).addStateListener(config)
                            }
                            else -> {}
                        }
                    }

                    // The dependent managers are handed to TaskExecutor rather than started
                    // inline. The provisioning state is then published again with the flag set to
                    // true.
                    TaskExecutor.submit(StrandTask(StrandTask.TaskBuilder("ProvisioningManagerImpl.initComlibDependentManagers").apply {
                        runnable = ComlibDependentManagersInitializer()
                    }))
                    manager.updateProvisioningState(manager.getProvisioningState(), true)
                }
            }
            else -> {
                val fragment = payload as SharedSketchFragment
                val actions = arg as List<SketchAction>

                // Actions are applied in list order; types other than the four handled below are
                // ignored.
                for (action in actions) {
                    if (action is UndoAction) {
                        // An undo walks the shared actions from newest to oldest and skips
                        // outgoing ones. It stops at the first incoming action that converts and
                        // reports a successful undo, so at most one action is undone before the
                        // view is restored.
                        if (SharedSketchFragment.sharedActions.isEmpty()) {
                            AppLog.debug(fragment.logTag, "undoOtherLastAction", "No actions to undo")
                        } else {
                            for (i in SharedSketchFragment.sharedActions.size - 1 downTo 0) {
                                val sharedAction = SharedSketchFragment.sharedActions[i] as EnrichedCallingSharedModuleAction
                                if (sharedAction.isIncoming) {
                                    val drawingLayer = ActionUndoHelper.toSketchAction(fragment.getDrawArea(), sharedAction)
                                    if (drawingLayer != null && drawingLayer.undo()) {
                                        fragment.restoreActions()
                                        break
                                    }
                                }
                            }
                        }
                    } else if (action is SharedSketchDrawAction) {
                        val drawArea = fragment.getDrawArea()
                        action.draw(drawArea)
                    } else if (action is BackgroundColorAction) {
                        // A background colour clears the background image, marked by -1, and
                        // deselects the background tool before painting.
                        fragment.backgroundColor = action.color
                        fragment.backgroundImage = -1
                        fragment.actionLayout!!.setActionSelected(SketchActionType.BACKGROUND, false)
                        val drawArea = fragment.getDrawArea()
                        action.applyTo(drawArea)
                    } else if (action is BackgroundImageAction) {
                        // The picker gets the themed colour array only when it has none (resource
                        // id 0), so its background image id can be read. The colour is then reset
                        // to 0 and the picker hidden.
                        if (fragment.colorPicker!!.getColorArrayResourceId() == 0) {
                            fragment.colorPicker!!.setColorPicker(ThemeResolver.getResourceId(R.attr.sharedSketchBackgroundColorArray))
                        }
                        fragment.backgroundColor = 0
                        fragment.backgroundImage = fragment.colorPicker!!.getBackgroundImageResId()
                        fragment.setColorPickerVisible(false)
                        fragment.actionLayout!!.setActionSelected(SketchActionType.BACKGROUND, false)
                        val drawArea = fragment.getDrawArea()
                        action.applyTo(drawArea)
                    }
                }
            }
        }
    }
}
