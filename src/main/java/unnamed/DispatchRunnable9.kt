/*
 * Packs several unrelated actions into one Runnable type. The constructor stores an untyped target
 * and an id, and run casts target to the type that id expects before acting on it. A target that
 * doesn't match its id fails with a ClassCastException when run, and any id outside 0 to 5 goes to
 * the ChatDetailsSubmenuFragment branch.
 */
package unnamed

import android.content.Context
import android.media.RingtoneManager

import com.ixvano.android.msg.db.WmcDatabase
import com.ixvano.android.msg.notifications.NotificationChannelUtils
import com.ixvano.android.msg.peers.objects.PeerSettings

/** Runs one of several actions on [target], chosen by [taskId]. */
class DispatchRunnable9(val target: Any, val taskId: Int) : Runnable {
	override fun run() {
		when (taskId) {
			0 -> (target as ChatListHolder).chatList.onCanPinSwitchChanged()
			1 -> (target as GroupChatDetailsFragment).handleAction("add_participant")
			2 -> {
				val manager = target as NabAddressBookEventsManager
				AppLog.log(
					"NABAddressBookEventsManager",
					"checkAddressBook",
					"checkNumberUpdates: Reloading contacts cache"
				)
				// The cache reload is requested first, and then a ContactsCacheCallback wrapping
				// manager is added.
				ContactsCacheManager.getInstance().reload()

				ContactsCacheManager.getInstance()
					.addCallback(
						ContactsCacheCallback(manager),
						false
					)
			}
			3 -> {
				val context2 = target as Context
				val ncmgr = NotificationChannelUtils.getNotificationManager(context2)
				if (ncmgr == null) {
					SmsConcatenationSetting.logException("Notification manager is null!")
				} else {
					// Each non-chatbot channel is deleted and recreated with its own name,
					// description, importance and light color plus the current lights, vibration
					// and default-ringtone settings, so those settings are applied to it.
					for (nc in NotificationChannelUtils.getChannels(ncmgr)) {
						val accountName = NotificationChannelUtils.getAccountName(nc.id)
						// A channel is skipped when its account name equals the chatbot channel
						// constant or parses to a chatbot peer.
						if ("CHATBOTS_NOTIFICATION_CHANNEL" != accountName && !ChatbotUtils.isChatbot(
								ContactUtils.parsePeer(
									accountName,
									false,
									false
								)
							)
						) {
							NotificationChannelUtils.deleteChannel(context2, nc.id)
							NotificationChannelUtils.createChannel(
								context2,
								NotificationChannelUtils.getBaseChannelId(nc),
								nc.name.toString(),
								nc.description,
								nc.importance,
								NotificationHelper.isLightsEnabled(),
								RingtoneManager.getDefaultUri(2),
								NotificationHelper.isVibrationEnabled(),
								NotificationHelper.getVibrationPattern(),
								nc.lightColor
							)
						} else {
							AppLog.log(
								"NotificationChannelUtils",
								"resetNotificationChannels",
								"Skipping chatbot channel: " + nc.id
							)
						}
					}
				}
			}
			4 -> {
				val dao = WmcDatabase.getInstance().peerSettingsDao()
				val ps = target as PeerSettings
				val l = dao.insert(ps)
				// The new id is written while holding ps's monitor, so code that also synchronizes
				// on ps sees the update.
				synchronized(ps) {
					ps.id = l
				}
			}
			5 -> (target as SharedSketchHolder).getSharedActions()
			else -> (target as ChatDetailsSubmenuFragment).rebuildSettingsItems()
		}
	}
}
