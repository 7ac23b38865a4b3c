/*
 * Runnable that performs one of four UI updates chosen by type, reading target and payload as
 * different types in each case: 0 updates a matching call-log row, 1 shows or hides the calls tab
 * badge, 2 shows a chatbot subscription failure dialog, and any other value shows an overlay. The
 * overlay path uses WMCOverlayHelper state shared across calls. Overlays that cannot be shown yet
 * go into its pendingOverlays queue. A successful show records the id in shownOverlayIds and then
 * replays the queue. The casts are unchecked, so a target or payload of the wrong type throws
 * ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.ixvano.android.msg.calls.ui.CallsTab
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall
import java.lang.ref.WeakReference

/**
 * Fields are exposed to Java callers, and type alone decides how run interprets target and
 * payload.
 */
class CallsUiUpdateTask(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val target = requireNotNull(target as CallsLogFragment)
                val adapter = target.adapter
                val callEntry = payload as EnrichedCallingPostCall
                AppLog.debug("CallsLogAdapter", "updateCallEntry", callEntry.toString())
                val existing = adapter.callEntries
                val match = callEntry.getPeer()
                val start = callEntry.getHistoryTimestamp()
                // Only the first entry whose peer and date CallMatcher accepts against the event's
                // peer and history timestamp is updated; with no match the event is ignored and
                // nothing is refreshed.
                val entry = existing.firstOrNull { candidate ->
                    CallMatcher.isSameCall(candidate.peer, match, candidate.date, start)
                }
                if (entry != null) {
                    entry.update(callEntry)
                    // Refreshes just the row at the entry's current position rather than rebinding
                    // the whole list.
                    adapter.refreshItem(adapter.positionOf(entry))
                }
            }

            1 -> {
                val callsTab = requireNotNull(target as CallsTab)
                val tvCallsTabNotification =
                    callsTab.findViewById<TextView>(R.id.tv_tab_notification)
                val notificationText = payload as String?
                if (!TextUtils.isEmpty(notificationText)) {
                    tvCallsTabNotification.text = notificationText
                    tvCallsTabNotification.visibility = View.VISIBLE
                } else {
                    tvCallsTabNotification.visibility = View.GONE
                }
            }

            2 -> {
                val target = requireNotNull(target as ChatbotChatFragment)
                val messageBundle = DialogBundle(Bundle())
                val titleBundle = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val botId = payload as String?
                val bot = if (botId != null) {
                    ChatbotUtils.getChatbot(botId, false)
                } else null
                // The title falls back from the bot's display name to the display name of the id
                // converted to a URI, and then to an empty string when there is no id or the
                // conversion returns null.
                val title = if (bot != null && !TextUtils.isEmpty(bot.displayName())) {
                    bot.displayName()
                } else {
                    val uri = botId?.let(ChatbotsConverter::toUri)
                    if (uri != null) ChatPeerUtils.getDisplayName(uri) else ""
                }
                val message = R.string.bot_subscription_failed.toString()

                // The dialog carries a single positive button labelled for dismissal, while its
                // options list and both bundles stay empty.
                buttons += DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    .also { builder ->
                        builder.label = R.string.dialog_dismiss.toString()
                    }.build()

                WmcDialogHelper.showDialog(
                    target,
                    DialogConfig(
                        "com.ixvano.android.msg.CHATBOT_SUBSCRIBE_FAIL",
                        true,
                        true,
                        false,
                        title,
                        message,
                        false,
                        buttons,
                        options,
                        messageBundle,
                        titleBundle,
                        null,
                        null
                    )
                )
            }

            else -> {
                // The UI is held weakly, and get() returns null once it has been collected, which
                // sends the overlay to the queue below.
                val activityRef = requireNotNull(target as WeakReference<*>)
                val overlay = payload as WmcOverlay
                val ui = activityRef.get() as IWmcOverlay?
                val queue = WMCOverlayHelper.pendingOverlays
                // Three cases queue the overlay rather than drop it: the UI reference is gone, the
                // UI is not available, or the UI does not allow this overlay id.
                if (ui == null) {
                    LogMessageUtils.debug(
                        "UI reference is not available. Adding overlay to queue. OverlayId: ",
                        overlay.id,
                        "WMCOverlayHelper",
                        "showOverlay.Runnable"
                    )
                    queue.add(overlay)
                } else if (!WMCOverlayHelper.isUiAvailable(ui)) {
                    LogMessageUtils.debug(
                        "UI is not available. Adding overlay to queue. OverlayId: ",
                        overlay.id,
                        "WMCOverlayHelper",
                        "showOverlayInternal"
                    )
                    queue.add(overlay)
                } else if (!ui.isOverlayAllowed(overlay.id)) {
                    LogMessageUtils.debug(
                        "Overlay is not allowed. Add it to pending list. OverlayId: ",
                        overlay.id,
                        "WMCOverlayHelper",
                        "showOverlayInternal"
                    )
                    queue.add(overlay)
                } else {
                    // The tag ties an overlay to its fragment; id 7 gives WMC_OVERLAY_7, which is
                    // used both to find an existing fragment and to show a new one.
                    val tag = "WMC_OVERLAY_" + overlay.id
                    if (WMCOverlayHelper.isOverlayShown(ui, overlay.id)) {
                        val existingOverlay = WMCOverlayHelper.findOverlayFragment(ui, tag)
                        if (existingOverlay == null) {
                            AppLog.warn(
                                "WMCOverlayHelper",
                                "showOverlayInternal",
                                "Overlay is null, return without update!  OverlayId: " + overlay.id + " | OverlayTag: " + tag
                            )
                        } else {
                            AppLog.debug(
                                "WMCOverlayHelper",
                                "showOverlayInternal",
                                "Overlay already visible, update overlay. OverlayId: " + overlay.id + " | OverlayTag: " + tag
                            )
                            val overlayFragment = existingOverlay as ActionOwnerHost<*, *>
                            // Equality with the fragment's current overlay decides whether
                            // anything changed, and identical content is discarded.
                            if (overlay == overlayFragment.currentOverlay()) {
                                AppLog.info(
                                    "WMCOverlayFragment",
                                    "updateOverlayInternal",
                                    "Same overlay content. Discard event"
                                )
                            } else {
                                // The new overlay is written into the fragment's arguments before
                                // the field is set, so a fragment rebuilt from its arguments shows
                                // the new content; a fragment without arguments makes this throw.
                                val args = overlayFragment.arguments?.also { bundle ->
                                    bundle.putParcelable("65fd088606e118f5439241695a614a66wmc_overlay", overlay)
                                }
                                args
                                    ?: throw IllegalArgumentException(
                                        "updateOverlayInternal. No valid arguments instance was found"
                                    )
                                overlayFragment.overlay = overlay
                                overlayFragment.refreshOverlay()
                            }
                        }
                    } else {
                        val fragmentManager = WMCOverlayHelper.getOverlayFragmentManager(ui)
                        // FragmentManager refuses to commit after its state is saved or once it is
                        // destroyed, so in those cases the overlay is queued instead of shown.
                        if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                            LogMessageUtils.debug(
                                "OverlayId: ",
                                overlay.id,
                                "WMCOverlayHelper",
                                "showOverlayInternal"
                            )
                            // The overlay's runtime type picks the fragment class, each fragment
                            // gets a one-entry Bundle holding the overlay under the same key, and
                            // any other overlay type throws.
                            val overlayFragment: ActionOwnerHost<*, *> = when (overlay) {
                                is SimpleOverlay -> {
                                    val obj = SimpleOverlayFragment()
                                    val args = Bundle(1)
                                    args.putParcelable("65fd088606e118f5439241695a614a66wmc_overlay", overlay)
                                    obj.arguments = args
                                    obj
                                }
                                is DetailOverlay -> {
                                    val obj = DetailOverlayFragment()
                                    val args = Bundle(1)
                                    args.putParcelable("65fd088606e118f5439241695a614a66wmc_overlay", overlay)
                                    obj.arguments = args
                                    obj
                                }
                                is OverlayConferenceParticipants -> {
                                    val obj = ConferenceParticipantsFragment()
                                    val args = Bundle(1)
                                    args.putParcelable("65fd088606e118f5439241695a614a66wmc_overlay", overlay)
                                    obj.arguments = args
                                    obj
                                }
                                is StickerFragmentState -> {
                                    val obj = StickerPreviewDialog()
                                    val args = Bundle(1)
                                    args.putParcelable("65fd088606e118f5439241695a614a66wmc_overlay", overlay)
                                    obj.arguments = args
                                    obj
                                }
                                is WmcOverlayFlow -> {
                                    val obj = ActionOwner()
                                    val args = Bundle(1)
                                    args.putParcelable("65fd088606e118f5439241695a614a66wmc_overlay", overlay)
                                    obj.arguments = args
                                    obj
                                }
                                is OverlayRegistry -> {
                                    val obj = OverlaySheetFragment()
                                    val args = Bundle(1)
                                    args.putParcelable("65fd088606e118f5439241695a614a66wmc_overlay", overlay)
                                    obj.arguments = args
                                    obj
                                }
                                else -> throw IllegalArgumentException("makeOverlayFragment. Overlay type not supported")
                            }
                            if (ui is Fragment) {
                                overlayFragment.setTargetFragment(ui, -1)
                            }

                            LogBuilderUtils.debug(
                                StringBuilder("OverlayId: ").append(overlay.id).append(" | Manager: ")
                                    .append(fragmentManager).append(" | OverlayTag: "),
                                tag,
                                "WMCOverlayHelper",
                                "showOverlayInternal"
                            )
                            // The id is recorded and the overlay is removed from the queue before
                            // showNow, so the replay loop below does not show this overlay a
                            // second time.
                            WMCOverlayHelper.shownOverlayIds.add(overlay.id)
                            queue.remove(overlay)
                            // showNow commits synchronously, so the fragment already exists when
                            // onOverlayShown runs and the pending queue is replayed.
                            overlayFragment.showNow(fragmentManager, tag)
                            WMCOverlayHelper.onOverlayShown(ui)
                            // Each overlay still in the queue is retried through
                            // showPendingOverlay now that this one is on screen.
                            queue.forEach { pendingOverlay ->
                                WMCOverlayHelper.showPendingOverlay(ui, pendingOverlay)
                            }
                        } else {
                            LogMessageUtils.debug(
                                "Overlay manager is not available, discard event. OverlayId: ",
                                overlay.id,
                                "WMCOverlayHelper",
                                "showOverlayInternal"
                            )
                            queue.add(overlay)
                        }
                    }
                }
            }
        }
    }
}
