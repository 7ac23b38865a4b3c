/*
 * Routes chat-list announcement clicks, picks which single announcement the chat list should show,
 * and updates the sync progress bar. handleAnnouncementClick first offers the event to
 * AnnouncementHelper and then AnnouncementHandler, and switches on params.type only if neither
 * handles it. The SMS and calls types lazily create a shared policy helper and show a dialog when
 * the activity is not allowed. processAnnouncementsOfChatList tests conditions in priority order
 * and either enqueues one announcement on u, returns, or removes announcements by flags.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity

import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.policy.CallsPolicyHelper
import com.ixvano.android.msg.calls.policy.CallsPolicyHelperImplDisabled
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.chats.sms.SMSPolicyHelperImplApi24
import com.ixvano.android.msg.chats.sms.SMSPolicyHelperImplApi29

object ChatListAnnouncementHelper {
	fun handleAnnouncementClick(
		yr1: WmcBaseFragment?,
		u: AnnouncementController?,
		params: AnnouncementEvent
	) {
		// Nothing happens when yr1 is null or has no activity, even for types whose branch never
		// uses the activity.
		if (yr1 != null) {
			val activity: FragmentActivity? = yr1.getActivity()
			if (activity != null) {
				// If either helper returns true the click is consumed, so the type switch runs
				// only for events neither handled, and AnnouncementHelper gets the first chance.
				if (AnnouncementHelper.handleClick(activity, params)) return
				if (AnnouncementHandler.handleClick(yr1, params)) return
				when (params.type) {
					4 -> {
						// Double-checked lazy creation: the outer check skips the lock once an
						// instance exists, and the inner check under the class lock stops two
						// threads from both creating one; SDK 29 and up gets the Api29
						// implementation, older versions get Api24.
						if (SMSPolicyHelper.instance == null) {
							synchronized(SMSPolicyHelper::class.java) {
								if (SMSPolicyHelper.instance == null) {
									SMSPolicyHelper.instance =
										if (ActivityStateChecker.isSdkAtLeast(29)) SMSPolicyHelperImplApi29(0) else SMSPolicyHelperImplApi24(
											0
										)
								}
							}
						}
						// The !! relies on the block above having set instance, and the dialog is
						// shown only when the policy disallows the activity.
						if (!SMSPolicyHelper.instance!!
								.isAllowed(activity)
						) yr1.showSmsPolicyDialog()
					}
					256 -> {
						AnnouncementProvider.getInstance()
						u?.clearAll()
					}
					// These types are recognised but only logged, which keeps them out of the else
					// branch that logs an Error.
					512, 1024, 2048, 4096, 16384, 32768, 131072 -> {
						AppLog.log(
							"ChatListUiHelper", "onAnnouncementClickedOnChatList",
							"Supported announcement doesn't have any click action"
						)
					}
					1048576 -> {
						AppBackupProvider.getInstance()
						yr1.startActivity(
							IntentCreator.createSettingsListIntent(
								activity,
								"general_settings"
							)
						)
					}
					4194304 -> {
						// Same double-checked creation as the SMS case, but
						// CallsPolicyHelperImplDisabled is installed whatever the SDK version.
						if (CallsPolicyHelper.instance == null) {
							synchronized(CallsPolicyHelper::class.java) {
								if (CallsPolicyHelper.instance == null) {
									CallsPolicyHelper.instance = CallsPolicyHelperImplDisabled()
								}
							}
						}
						if (!CallsPolicyHelper.instance!!
								.isAllowed(activity)
						) yr1.showCallsPolicyDialog()
					}
					else -> AppLog.logThrowable(
						Error(
							DialogMessageFormatter.format(
								params.type,
								"Unexpected Announcement="
							)
						)
					)
				}
			}
		}
	}

	fun processAnnouncementsOfChatList(
		context: Context?,
		u: AnnouncementController?,
		gw: PermissionChecker?,
		shouldShowCallsPolicyRequirementsAnnouncementBar: (Context) -> Boolean
	) {
		// A null context skips every check and goes straight to removeByFlags.
		if (context != null) {
			// The first matching condition enqueues its announcement and returns, so at most one
			// announcement is enqueued per call.
			if (ChatPeerUtils.isSmsPolicyRequired(context, true)) {
				AppLog.log(
					"ChatListUiHelper", "processAnnouncementsOfChatList",
					"show SMS policy requirements announcement bar"
				)
				u?.enqueue(PermissionMapper.smsRequirementsAnnouncement(context))
				return
			}
			// This rule is a predicate supplied by the caller rather than decided here.
			if (shouldShowCallsPolicyRequirementsAnnouncementBar(context)) {
				AppLog.log(
					"ChatListUiHelper", "processAnnouncementsOfChatList",
					"show Calls policy requirements announcement bar"
				)
				u?.enqueue(PermissionMapper.callsRequirementsAnnouncement(context))
				return
			}
			AnnouncementProvider.getInstance()
			if (ContactsSyncManager.isNabOutOfReach()) {
				AppLog.log(
					"ChatListUiHelper",
					"processAnnouncementsOfChatList",
					"show nab out of reach announcement bar"
				)
				u?.enqueue(PermissionMapper.outOfReachAnnouncement())
				return
			} else if (gw != null && gw.hasRecommendedPermissions()) {
				AppLog.log(
					"ChatListUiHelper",
					"processAnnouncementsOfChatList",
					"show recommended permissions announcement bar"
				)
				// This branch returns without enqueuing or removing anything, so u's current
				// announcements stay as they are.
				return
			}
		}
		// Reached only when context is null or no condition above matched.
		u?.removeByFlags(5243140)
	}

	fun canUseAnnouncements(context: Context): Boolean {
		// Both settings must be enabled, and && skips the call-number check when display is off.
		return DisplayOptions.isDisplayEnabled() && CallNumberHelper.isCallNumberEnabled(context)
	}

	fun updateSyncProgressLayout(progress: Int,view: View?) {
		CallbackLogger.log(progress,"progress = ", "ChatListUiHelper", "updateSyncLayoutOfChatList")
		val syncProgress:LinearLayout?=view?.findViewById(R.id.rl_progress_container)
		if (syncProgress!=null) {
			// Both 0 and 100 hide the container, at the start and at completion; for example
			// progress 37 shows it and sets the bar to 37.
			if(progress==0 || progress==100) syncProgress.visibility=View.GONE
			else {
				syncProgress.visibility=View.VISIBLE
				view?.findViewById<ProgressBar>(R.id.pb_progress)?.setProgress(progress)
			}
		}
	}
}
