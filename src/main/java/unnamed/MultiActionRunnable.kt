/*
 * One Runnable that takes a task id, a target and an argument, and on run casts both to the types
 * that id expects. The actions are: updating a chat list's location, reacting to a shared-map
 * session state, merging loaded link data, showing a pending chatbot message, attaching a
 * fragment, and handing a bitmap to its target. The shared-map branch moves the calls actions
 * fragment between pending, active and finished states. It swaps the shared-content child fragment
 * and keeps the screen awake while a session is active.
 */
package unnamed

import android.graphics.Bitmap

import androidx.fragment.app.Fragment

import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager
import com.ixvano.android.msg.chats.links.objects.LinkData
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.dortatra.wcl.Location
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap

class MultiActionRunnable(val taskId: Int, val target: Any?, val argument: Any?) : Runnable {
	override fun run() {
		when (taskId) {
			// adapter!! throws if the fragment has no adapter when this runs.
			0 -> (target as ChatListFragment).adapter!!.updateLocation(argument as Location)
			1 -> {
				val actionsFragment = target as CallsOngoingActionsFragment
				val sharedMap = argument as EnrichedCallingSharedMap
				val state = sharedMap.state
				when (state) {
					// Pending or idle states are acted on only while showSharedPendingRequest is
					// true. An incoming request gets a dialog, an outgoing one opens the sketch
					// when blocking is enabled, and otherwise a waiting toast is shown.
					EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT, EnrichedCallingSharedModuleData.State.STATE_IDLE -> if (actionsFragment.showSharedPendingRequest) {
						actionsFragment.removeSharedFragment()
						if (sharedMap.isIncoming) {
							actionsFragment.showIncomingShareMapDialog(sharedMap, false)
						} else if (BlockingPolicy.isBlockingEnabled) {
							(SharedSketchAndMapManager.getInstance() as SharedSketchAndMapController).openSharedSketch()
						} else {
							actionsFragment.showMessageInParent(R.string.waiting_shared_session_toast)
							actionsFragment.clearCustomActions()
							actionsFragment.updateCustomActions()
						}
					}
					EnrichedCallingSharedModuleData.State.STATE_ACTIVE -> {
						// Setting the flag again lets a later pending or idle state be handled.
						actionsFragment.showSharedPendingRequest = true
						actionsFragment.hideShareMapOverlay()
						actionsFragment.hideShareSketchOverlay()
						AppLog.log(actionsFragment.logTag, "setSharedMapFragment", "")
						val parent = actionsFragment.parentFragment
						if (parent is OngoingCallFragment) {
							val callFragment = parent as Fragment
							val fragmentByTag =
								callFragment.childFragmentManager.findFragmentByTag("SharedSketchAndMapFragment")
							// The child is replaced only when none exists or the current one is a
							// SharedSketchFragment, so an existing map fragment is kept;
							// commitAllowingStateLoss lets the commit go through even after state
							// is saved.
							if (fragmentByTag == null || fragmentByTag is SharedSketchFragment) {
								callFragment.childFragmentManager.beginTransaction()
									.replace(
										R.id.fl_content_shared_sketch_and_map,
										SharedSketchAndMapFragment(),
										"SharedSketchAndMapFragment"
									)
									.commitAllowingStateLoss()
							}
						}
						actionsFragment.setScreenAwake(true)
						actionsFragment.clearCustomActions()
						actionsFragment.updateCustomActions()
					}
					EnrichedCallingSharedModuleData.State.STATE_CANCELLED, EnrichedCallingSharedModuleData.State.STATE_FAILED, EnrichedCallingSharedModuleData.State.STATE_CLOSED, EnrichedCallingSharedModuleData.State.STATE_CLOSING -> {
						// An outgoing cancel shows the declined message, an incoming cancel or any
						// failure shows the cancelled message, and closed or closing shows none.
						if (state === EnrichedCallingSharedModuleData.State.STATE_CANCELLED && !sharedMap.isIncoming) {
							actionsFragment.showMessageInParent(R.string.invite_declined)
						} else if (state === EnrichedCallingSharedModuleData.State.STATE_CANCELLED || state === EnrichedCallingSharedModuleData.State.STATE_FAILED) {
							actionsFragment.showMessageInParent(R.string.invite_cancelled)
						}
						actionsFragment.showSharedPendingRequest = true
						if (WmcDialogHelper.shouldShowWarning(
								actionsFragment,
								"com.ixvano.android.msg.CALLS_SHARE_MAP_WARNING"
							)
						) {
							actionsFragment.startSharedSketch2()
						}
						actionsFragment.hideShareMapOverlay()
						val e = (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapController).currentData
						// The shared fragment is removed and the screen-awake flag cleared only if
						// the manager has no session that is still active.
						if (e == null || e.state !== EnrichedCallingSharedModuleData.State.STATE_ACTIVE
						) {
							actionsFragment.removeSharedFragment()
							actionsFragment.setScreenAwake(false)
						}
						actionsFragment.clearCustomActions()
						actionsFragment.updateCustomActions()
					}
					else -> {}
				}
			}
			2 -> {
				val linksFragment = target as LinkListFragment
				val pending = linksFragment.pendingLinkIds
				if (pending != null) {
					val data = argument as LinkData
					// remove returns false for an id that isn't pending, so data nobody asked for,
					// or a second arrival for the same id, is dropped.
					if (pending.remove(data.id)) {
						linksFragment.linksById[data.id] = data
						linksFragment.setSortMode(0)
						linksFragment.reloadLinks()
						linksFragment.bindItem(linksFragment.position)
						val selectedIndex = linksFragment.selectedIndex
						// A selectedIndex of -1 skips both the item refresh and the scroll.
						if (selectedIndex != -1) {
							linksFragment.adapter.notifyItemChanged(selectedIndex)
							val fragment = linksFragment.chatFragment
							// The view follows the new content only if the last item was already
							// visible.
							if (fragment.isLastItemVisible) {
								fragment.scrollToLastRead()
							}
						}
					}
				}
			}
			3 -> {
				val messagesFragment: ChatMessagesFragment? = target as ChatMessagesFragment?
				val messageInfo = messagesFragment!!.pendingMessage
				// The !! above means target must not be null, and nothing is shown when no message
				// is pending.
				if (messageInfo != null) {
					messagesFragment.showMessageFor(messageInfo.id, messageInfo.text, argument as Chatbot)
				}
			}
			4 -> {
				val host = target as FragmentHost
				host.attachFragment(argument as Fragment)
			}
			else -> (target as BitmapTarget?)?.onBitmapLoaded(argument as Bitmap)
		}
	}
}
