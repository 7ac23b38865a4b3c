/*
 * Handles the broadcasts fired by the app's notification actions and runs each one by its action
 * string: placing, answering, rejecting and ending calls; mute, mark-as-read and quick reply for
 * both regular and push notifications; file-transfer accept, cancel and retry; the
 * battery-optimisation reminder; and plain dismissals. Each receiver registers with
 * NotificationHelper's restore handler when it is built. Until that handler reports `restored`,
 * most actions are queued in `pendingReceives`. `onNotificationsRestored` then schedules a
 * keep-alive `RestoreRunnable` that is given this receiver. The companion's static call helpers
 * are shared by several branches, and `doStartCallAction` hands blacklist checks to a
 * `BlacklistCallback` that holds this receiver.
 */
package com.ixvano.android.msg.notifications

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.RemoteInput
import com.ixvano.android.msg.R
import com.ixvano.android.msg.SafeBroadcastReceiver
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.ixvano.android.msg.utils.ConnectivityUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import unnamed.ActivityUtils
import unnamed.ApiProvider
import unnamed.AppComponents
import unnamed.AppNotification
import unnamed.BatteryOptimizationNotifier
import unnamed.BlackListManagerImpl
import unnamed.BlacklistCallback
import unnamed.BlockingPolicy
import unnamed.CallInfo
import unnamed.CallMatcher
import unnamed.CallStartParams
import unnamed.CallStartUiHelper
import unnamed.CallStateUtils
import unnamed.ChatbotButton
import unnamed.ChatbotCache
import unnamed.ChatbotUtils
import unnamed.ConfigManager
import unnamed.ControlManagerImpl
import unnamed.DisplayUtils
import unnamed.FileTransferCallback
import unnamed.FileTransferUtils
import unnamed.GroupAcceptCallback
import unnamed.GroupChatManager
import unnamed.HistoryEntryUtils
import unnamed.IntentCreator
import unnamed.ListUtils
import unnamed.Logger
import unnamed.MmsSupport
import unnamed.MuteCallback
import unnamed.NotificationCallback
import unnamed.NotificationIds
import unnamed.PendingReceive
import unnamed.PermissionHelper
import unnamed.PushClickHandler
import unnamed.PushNotificationHandler
import unnamed.PushNotificationInfo
import unnamed.PushSyncLambda
import unnamed.QuickReplyCallback
import unnamed.RestoreAwareReceiver
import unnamed.RestoreRunnable
import unnamed.SendResultCallback
import unnamed.TaskRunner
import unnamed.TaskScheduler
import unnamed.ThemeResolver
import unnamed.UriConverter

/**
 * Implements RestoreAwareReceiver so the restore handler can call back into it.
 * `shouldIgnoreIntent` returns false for every intent, so all filtering happens inside
 * `onValidIntentReceived`.
 */
open class NotificationBroadcastReceiver : SafeBroadcastReceiver(), RestoreAwareReceiver {
  // Intents received before the notifications restore was completed.
  @JvmField
  val pendingReceives = ArrayList<PendingReceive>()

  init {
    val restoreHandler = NotificationHelper.restoreHandler
    // The `restored` check, the `contains` check and the add all run inside the same lock on
    // `listeners`. That keeps check-then-add atomic against other code that also locks that list.
    // A receiver built after the restore is never registered, and the same receiver is never added
    // twice.
    synchronized(restoreHandler.listeners) {
      if (!restoreHandler.restored && !restoreHandler.listeners.contains(this)) {
        restoreHandler.listeners.add(this)
      }
    }
  }

  final override fun onNotificationsRestored() {
    // The task name joins TAG and the method name, giving
    // "NotificationBroadcastReceiver.onNotificationsRestored". The runnable gets this receiver, so
    // the queued intents stay reachable after this method returns.
    val taskBuilder = TaskScheduler.TaskBuilder("$TAG.onNotificationsRestored")
    taskBuilder.keepAlive = true
    taskBuilder.runnable = RestoreRunnable(this, 5)
    TaskRunner.schedule(taskBuilder)
  }

  final override fun shouldIgnoreIntent(intent: Intent): Boolean {
    // No intent is filtered out at this stage; an empty action is rejected inside
    // onValidIntentReceived instead.
    return false
  }

  /**
   * The lint permission check is suppressed; the call branches query PermissionHelper for
   * RECORD_AUDIO and CAMERA before starting a call.
   */
  @SuppressLint("MissingPermission")
  final override fun onValidIntentReceived(context: Context?, intent: Intent) {
    val action = intent.action
    Logger.d(TAG, "onValidIntentReceived", "onReceive. action=$action")
    // TextUtils.isEmpty treats null as empty, so an intent with no action is dropped without being
    // queued.
    if (TextUtils.isEmpty(action)) {
      return
    }
    // The flag is read without the listeners lock. Each listed action hits the empty branch and
    // falls through to the dispatch below. Note that "notification_dismissed" is on the list,
    // while "notification_dismiss" is not.
    if (!NotificationHelper.restoreHandler.restored) {
      // Call and push actions go on right away, the rest waits for the restore
      when (action) {
        "notification_voip_end_call",
        "notification_voip_answer_call",
        "notification_voip_answer_call_as_voice",
        "notification_voip_reject_call",
        "notification_voip_end_conference",
        "notification_voip_reject_conference",
        "notification_dismissed",
        "push_notification_mark_as_read",
        "push_notification_mute",
        "push_notification_quick_reply" -> {
        }
        else -> {
          Logger.d(TAG, "onValidIntentReceived",
              "Restore is not completed, add to pending list")
          // Only the context and intent are stored. The early return means a queued action has no
          // effect now.
          val pendingReceive = PendingReceive()
          pendingReceive.context = context
          pendingReceive.intent = intent
          pendingReceives.add(pendingReceive)
          return
        }
      }
    }
    // A `when` on the action string with no else branch: an unrecognised action does nothing. Each
    // string must equal the action set on the PendingIntent that fired it.
    when (action) {
      "notification_cs_make_voice_call" -> {
        val uriExtra = intent.getSerializableExtra("notification_cs_call_uri")
        // `!is URI` catches both a missing extra (null) and a value of another type. After this
        // check, `uriExtra` is smart-cast to URI.
        if (uriExtra !is URI) {
          Logger.d(TAG, "doCSMakeVoiceCallAction", "intent received did not contain URI notification_cs_call_uri")
          return
        }
        WmcApplication.isReady
        ActivityUtils.prepareForCall(COMLibApp.getContext())
        // The call notification is dismissed before the call is started.
        NotificationHelper.getInstance().dismissNotification(16, 185821118)
        // The peer set holds the one converted URI; the constant call type means the guard below
        // can only reject an empty set.
        val peers = ListUtils.asSet(UriConverter.toPeer(uriExtra))
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        if (ListUtils.isEmpty(peers) || callType == null) {
          throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
        }
        // A circuit-switched call: isVoip false, strategy 2, and the phone-account request string
        // set. The VoIP branches instead use strategy 1 and an empty request.
        val params = CallStartParams()
        params.peers = peers
        params.strategy = 2
        params.callType = callType
        params.subject = null
        params.isVoip = false
        params.userInitiated = true
        params.source = "notification"
        params.isConference = false
        params.extras = null
        params.phoneAccountRequest = "com.ixvano.android.msgREQUEST_PHONE_ACCOUNT_ON_CALL"
        CallStartUiHelper.startCall(null, params)
      }
      "notification_voip_answer_call" -> {
        // A missing call-state extra yields -1, which makes cancelCallNotification skip its
        // lookup; answerCall still runs.
        answerCall(intent.getStringExtra("notification_voip_call_id"),
            CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT,
            intent.getIntExtra("notification_call_state", -1))
      }
      "notification_voip_reject_call" -> {
        // The call notification is cleared before the call is rejected.
        cancelCallNotification(intent.getParcelableExtra<CallInfo>("notification_voip_call_peer"),
            intent.getIntExtra("notification_call_state", -1))
        rejectCall(intent.getStringExtra("notification_voip_call_id"))
      }
      "notification_voip_end_call" -> {
        // Reads the same peer extra that is passed to both the notification cleanup and endCall; a
        // null peer is only logged by endCall.
        val peer = intent.getParcelableExtra<CallInfo>("notification_voip_call_peer")
        cancelCallNotification(peer, intent.getIntExtra("notification_call_state", -1))
        endCall(peer)
      }
      "notification_voip_end_conference" -> {
        // A conference is read from its own peer key but ended through the same peer lookup as a
        // one-to-one call.
        val peer = intent.getParcelableExtra<CallInfo>("notification_voip_conference_peer")
        cancelCallNotification(peer, intent.getIntExtra("notification_call_state", -1))
        endCall(peer)
      }
      "com.ixvano.android.msg.intent.action.ACTION_STOP_RECONFIGURE" -> {
        (ControlManager.getInstance() as ControlManagerImpl).setReconfigureState(0)
      }
      "notification_mute" -> {
        val uriExtra = intent.getSerializableExtra("notification_mute_uri")
        // The URI must be present, but the mute value is not checked: a missing value reaches
        // NotificationActions.mute as null.
        if (uriExtra !is URI) {
          Logger.d(TAG, "doMuteAction", "intent received did not contain URI notification_mute_uri")
          return
        }
        val newMuteValue = intent.getParcelableExtra<MuteValue>("notification_mute_value")
        NotificationActions.mute(uriExtra, newMuteValue)
      }
      "push_notification_mark_as_read" -> {
        // The `!!` throws NullPointerException when the info extra is missing; nothing in this
        // method catches it.
        val pushNotificationInfo = intent.getParcelableExtra<PushNotificationInfo>("extra_push_notification_info")!!
        Logger.d("PushNotificationInteractionHandler", "handleMarkAsRead", "Mark as read action received for info= $pushNotificationInfo")
        // Info that PushNotificationHandler cannot handle is dropped silently after the log line.
        if (!PushNotificationHandler.canHandle(pushNotificationInfo)) {
          return
        }
        // The mark-as-read work is the shared PushSyncLambda.INSTANCE, passed as the click action.
        PushClickHandler.handle(pushNotificationInfo, PushSyncLambda.INSTANCE)
      }
      "push_notification_mute" -> {
        val muteExtra = intent.getParcelableExtra<MuteValue>("notification_mute_value")
        val infoExtra = intent.getParcelableExtra<PushNotificationInfo>("extra_push_notification_info")
        // Both extras are required. The info is asserted first, so a missing info throws before
        // the mute value is looked at.
        val pushNotificationInfo = infoExtra!!
        val muteValue = muteExtra!!
        Logger.d("PushNotificationInteractionHandler", "handleMute", "Mute action received for info= $pushNotificationInfo")
        if (!PushNotificationHandler.canHandle(pushNotificationInfo)) {
          return
        }
        // The mute value travels to the push handler wrapped in a MuteCallback.
        PushClickHandler.handle(pushNotificationInfo, MuteCallback(muteValue))
      }
      "notification_ft_accept" -> {
        // Defaults when an extra is missing: id -1 and size -1. The whitelist flag defaults to
        // true, so a missing flag counts as whitelisted.
        val ftID = intent.getIntExtra("notification_ft_id", -1)
        val ftSize = intent.getLongExtra("notification_ft_size", -1L)
        val isWhitelisted = intent.getBooleanExtra("notification_ft_is_whitelisted", true)
        Logger.d(TAG, "doAcceptFtAction", "acceptFileTransfer. ftID = $ftID")
        val uriExtra = intent.getSerializableExtra("notification_ft_accept_uri")
        if (uriExtra !is URI) {
          Logger.d(TAG, "doAcceptFtAction", "intent received did not contain URI notification_ft_accept_uri")
          return
        }
        val isMMS = intent.getBooleanExtra("notification_ft_is_mms", false)
        WmcApplication.isReady
        val appContext = COMLibApp.getContext()
        run accept@{
          if (isMMS) {
            MmsSupport.typeMap
            // When MMS is unavailable, nothing is accepted, but the notification is still
            // dismissed.
            if (!MmsSupport.Companion.isAvailable(appContext)) {
              return@accept
            }
          }
          FileTransferUtils.storageView
          // Large transfers off wifi ask for confirmation first
          val showSizeWarning = if (ConfigManager.instance.maxFileSize() >= ftSize) {
            false
          } else {
            !ConnectivityUtils.isWifiConnected()
          }
          // A non-whitelisted sender or a size warning sends the user to a UI that asks first,
          // instead of accepting silently.
          if (!isWhitelisted || showSizeWarning) {
            if (intent.getBooleanExtra("notification_is_group_chat", false)) {
              // The group chat is loaded asynchronously. GroupAcceptCallback carries the id and
              // both flags so it can continue once loading completes.
              GroupChatManager.instance().loadGroupChat(uriExtra, GroupAcceptCallback(ftID, isWhitelisted, showSizeWarning))
              return
            }
            AppComponents.intentCreator()
            // The chat screen gets the transfer id and one flag per dialog to show: the whitelist
            // dialog when not whitelisted, and the size dialog when the warning applies.
            val chatIntent = IntentCreator.chatIntent(appContext, uriExtra)
            chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_FILE_TRANSFER_ID", ftID)
            chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_WHITELIST_DIALOG", !isWhitelisted)
            chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_WARNING_SIZE_DIALOG", showSizeWarning)
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
            // non-activity context.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(chatIntent)
            return
          }
          // A size FileTransferUtils accepts is taken straight away through the conversation API,
          // with no further prompt.
          if (FileTransferUtils.canAcceptSize(ftSize)) {
            COMLibApp.comLibInstance().apis().conversation().acceptFile(ftID, null)
            return
          }
          FileTransferManager.handler
          // Otherwise the transfer details are fetched, and FileTransferCallback takes over once
          // they arrive.
          ApiProvider.fileTransferApi().getFileTransferInfo(FileTransferCallback(1), ftID)
        }
        // The transfer notification is keyed on the conversation URI, so the id is derived from
        // the same URI that was read from the intent.
        NotificationHelper.getInstance().dismissNotification(5, NotificationIds.forUri(uriExtra))
      }
      "notification_battery_optimizations_dismiss" -> {
        BatteryOptimizationNotifier.enabled
        // Both battery reminder notifications are cleared under type 0, whichever of them was
        // showing.
        NotificationHelper.getInstance().dismissNotification(0, -950961760)
        NotificationHelper.getInstance().dismissNotification(0, 1258784562)
        // The dismissal is recorded first, and only then is the last-reminder check made.
        BatteryOptimizationNotifier.onReminderDismissed()
        if (BatteryOptimizationNotifier.shouldShowLastReminder()) {
          WmcApplication.isReady
          val appContext: Context = COMLibApp.getContext()
          val notification = AppNotification(0, 1258784562,
              NotificationChannels.channelFor(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL"))
          notification.setTitle(appContext.getString(R.string.battery_optimisation_last_reminder_title))
          notification.setText(appContext.getString(R.string.battery_optimisation_last_reminder_message))
          notification.setSmallIconID(ThemeResolver.resolveAttribute(R.attr.applicationNotificationIcon))
          AppComponents.intentCreator()
          notification.contentIntent = IntentCreator.contentIntent(COMLibApp.getContext())
          notification.setAutoCancel(true)
          // The OK action and the delete intent share one broadcast with this same action, so
          // either tapping OK or swiping the notification away re-enters this branch.
          val dismissIntent = Intent(COMLibApp.getContext(), NotificationBroadcastReceiver::class.java)
          dismissIntent.action = "notification_battery_optimizations_dismiss"
          val flags = ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)
          // The request code comes from the current time truncated to an Int. That makes this
          // PendingIntent distinct from earlier ones built for the same intent.
          val broadcast = PendingIntent.getBroadcast(COMLibApp.getContext(),
              System.currentTimeMillis().toInt(), dismissIntent, flags)
          notification.addAction(COMLibApp.getContext().getString(R.string.ok), broadcast, 0)
          notification.deleteIntent = broadcast
          NotificationHelper.getInstance().createNotification(notification)
        }
      }
      "notification_ft_cancel" -> {
        // Every pending transfer is dropped, not just one, under the same lock the retry branch
        // uses.
        synchronized(FileTransferManager.lock) {
          FileTransferManager.pendingTransfers.clear()
        }
        NotificationHelper.getInstance().dismissNotification(FileTransferManager.PENDING_NOTIFICATION_TYPE, FileTransferManager.PENDING_NOTIFICATION_ID)
      }
      "notification_voip_make_video_call" -> {
        val callID = intent.getStringExtra("notification_voip_call_id")
        val peer = intent.getParcelableExtra<CallInfo>("notification_voip_call_peer")
        if (peer != null && callID != null) {
          WmcApplication.isReady
          val appContext = COMLibApp.getContext()
          ActivityUtils.prepareForCall(appContext)
          // Clears the notification posted with type 2 and id 0 before the call is placed.
          NotificationHelper.getInstance().dismissNotification(2, 0)
          val peers = ListUtils.asSet(peer)
          val callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
          if (ListUtils.isEmpty(peers) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
          }
          val params = CallStartParams()
          params.peers = peers
          params.strategy = 1
          params.callType = callType
          params.subject = null
          params.isVoip = true
          params.userInitiated = true
          params.source = "notification"
          params.isConference = false
          params.phoneAccountRequest = ""
          params.extras = null
          // A video call needs both the microphone and the camera. A voice call needs only
          // RECORD_AUDIO.
          if (PermissionHelper.hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            CallStartUiHelper.startCall(null, params)
            return
          }
          Logger.d(TAG, "doVoipMakeVideoCallAction", "Missing permissions. Opening call log.")
          AppComponents.intentCreator()
          // Without the permissions, the calls tab is opened with the prepared params so the call
          // can start from there. CLEAR_TOP brings an existing instance of that activity forward.
          val callsIntent = Intent(appContext, TabNavActivity::class.java)
          callsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
          callsIntent.action = "com.ixvano.android.msg.intent.action.ACTION_GO_CALLS_TAB_AND_CALL"
          callsIntent.putExtra("com.ixvano.android.msgintent.extra.EXTRA_START_CALL_PARAMS", params)
          IntentCreator.prepareIntent(callsIntent)
          appContext.startActivity(callsIntent)
          return
        }
        Logger.d(TAG, "doVoipMakeVideoCallAction", "Call URI is null")
      }
      "notification_voip_make_voice_call" -> {
        val callID = intent.getStringExtra("notification_voip_call_id")
        val peer = intent.getParcelableExtra<CallInfo>("notification_voip_call_peer")
        // Unlike the video branch, the call notification is cancelled before the peer and id are
        // checked. Also, isEmpty rejects an empty call id, not only a null one.
        cancelCallNotification(peer, intent.getIntExtra("notification_call_state", -1))
        if (peer != null && !TextUtils.isEmpty(callID)) {
          WmcApplication.isReady
          val appContext = COMLibApp.getContext()
          ActivityUtils.prepareForCall(appContext)
          NotificationHelper.getInstance().dismissNotification(2, 0)
          val peers = ListUtils.asSet(peer)
          val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
          if (ListUtils.isEmpty(peers) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
          }
          val params = CallStartParams()
          params.peers = peers
          params.strategy = 1
          params.callType = callType
          params.subject = null
          params.isVoip = true
          params.userInitiated = true
          params.source = "notification"
          params.isConference = false
          params.phoneAccountRequest = ""
          params.extras = null
          if (PermissionHelper.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            CallStartUiHelper.startCall(null, params)
            return
          }
          Logger.d(TAG, "doVoipMakeVoiceCallAction", "Missing permissions. Opening call log.")
          AppComponents.intentCreator()
          val callsIntent = Intent(appContext, TabNavActivity::class.java)
          callsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
          callsIntent.action = "com.ixvano.android.msg.intent.action.ACTION_GO_CALLS_TAB_AND_CALL"
          callsIntent.putExtra("com.ixvano.android.msgintent.extra.EXTRA_START_CALL_PARAMS", params)
          IntentCreator.prepareIntent(callsIntent)
          appContext.startActivity(callsIntent)
          return
        }
        Logger.d(TAG, "doVoipMakeVoiceCallAction", "Call URI is null")
      }
      "push_notification_quick_reply" -> {
        // `getResultsFromIntent` returns null when no RemoteInput was attached, so `text2` can be
        // null when it reaches QuickReplyCallback.
        val results = RemoteInput.getResultsFromIntent(intent)
        val replyText = results?.getString("com.ixvano.android.msg.intent.result.RESULT_KEY_QUICK_REPLY")
        val text2 = if (replyText != null) DisplayUtils.normalizeText(replyText) else null
        val pushNotificationInfo = intent.getParcelableExtra<PushNotificationInfo>("extra_push_notification_info")!!
        Logger.d("PushNotificationInteractionHandler", "handleQuickReply", "Quick reply action received for info= $pushNotificationInfo")
        if (!PushNotificationHandler.canHandle(pushNotificationInfo)) {
          return
        }
        PushClickHandler.handle(pushNotificationInfo, QuickReplyCallback(text2, 1))
      }
      "notification_voip_reject_call" -> {
        val callID = intent.getStringExtra("notification_voip_call_id")
        cancelCallNotification(intent.getParcelableExtra<CallInfo>("notification_voip_call_peer"),
            intent.getIntExtra("notification_call_state", -1))
        rejectCall(callID)
      }
      "notification_voip_end_call" -> {
        val peer = intent.getParcelableExtra<CallInfo>("notification_voip_call_peer")
        cancelCallNotification(peer, intent.getIntExtra("notification_call_state", -1))
        endCall(peer)
      }
      "notification_voip_reject_conference" -> {
        // A conference is rejected by its conference id, checked against the current call the same
        // way as a one-to-one call.
        val callID = intent.getStringExtra("notification_voip_conference_id")
        cancelCallNotification(intent.getParcelableExtra<CallInfo>("notification_voip_conference_peer"),
            intent.getIntExtra("notification_call_state", -1))
        rejectCall(callID)
      }
      "notification_start_call_dismiss" -> {
        // The same handler serves both buttons; this one passes continueAction=false.
        doStartCallAction(intent, false)
      }
      "notification_quick_reply" -> {
        val uriExtra = intent.getSerializableExtra("notification_quick_reply_uri")
        if (uriExtra !is URI) {
          Logger.d(TAG, "doQuickReplyAction", "intent received did not contain URI notification_quick_reply_uri")
          return
        }
        // A missing type or id extra gives -1 for that part of the HistoryID.
        val conversationID = HistoryID(intent.getIntExtra("notification_quick_reply_entry_type", -1),
            intent.getIntExtra("notification_quick_reply_entry_id", -1))
        val toUri = intent.getSerializableExtra("notification_quick_reply_to_uri")
        // The reply target defaults to the conversation URI when no separate target URI is sent.
        val to = if (toUri is URI) toUri else uriExtra
        val results = RemoteInput.getResultsFromIntent(intent)
        val replyText = results?.getString("com.ixvano.android.msg.intent.result.RESULT_KEY_QUICK_REPLY")
        val text = if (replyText != null) DisplayUtils.normalizeText(replyText) else null
        if (ChatbotUtils.isChatbot(to)) {
          if (TextUtils.isEmpty(text)) {
            Logger.e("ChatNotificationUtils", "doQuickReplyToChatbot", "Quick Reply message is empty")
          } else {
            val entry = HistoryEntryUtils.findEntry(conversationID)
            if (entry != null) {
              // The entry must be a HistoryEntryData that holds a ChatbotMessage; any other type
              // throws ClassCastException.
              val message = (entry as HistoryEntryData).getData() as ChatbotMessage
              val elements = ChatbotCache.shared().suggestionsOf(message)
              // Reply through the chatbot button whose text matches the reply
              var button: ChatbotButton? = null
              if (elements != null) {
                for (element in elements) {
                  // Only elements of type 0 are cast to ChatbotButton. The comparison is exact
                  // string equality, and the first match wins.
                  if (element.type() == 0) {
                    val candidate = element as ChatbotButton
                    if (text == candidate.text()) {
                      button = candidate
                      break
                    }
                  }
                }
              }
              if (button != null) {
                val callback = SendResultCallback(0)
                // A separate target is passed only when it differs from the conversation URI;
                // otherwise null is passed.
                val replyTo = if (to != uriExtra) to else null
                ChatbotUtils.sendSuggestionReply(button, uriExtra, replyTo, conversationID, callback)
                return
              }
            }
          }
        }
        NotificationActions.quickReply(uriExtra, text)
      }
      "notification_mark_as_read" -> {
        // Same URI guard as the other regular-notification actions; only a valid URI reaches
        // markAsRead.
        val uriExtra = intent.getSerializableExtra("notification_mark_as_read_uri")
        if (uriExtra !is URI) {
          Logger.d(TAG, "doMarkAsReadAction", "intent received did not contain URI notification_mark_as_read_uri")
          return
        }
        NotificationActions.markAsRead(uriExtra)
      }
      "notification_start_call_continue" -> {
        // The same handler as the dismiss button, with continueAction=true.
        doStartCallAction(intent, true)
      }
      "notification_dismiss" -> {
        // The "_id" extra is passed as the notification id and the "_id_status" extra as the group
        // type. A missing extra yields -1 for either one.
        val notificationType = intent.getIntExtra("notification_dismiss_id", -1)
        val notificationGroupType = intent.getIntExtra("notification_dismiss_id_status", -1)
        NotificationHelper.getInstance().dismissNotification(notificationGroupType, notificationType)
      }
      "notification_dismissed" -> {
        // The call screen is relaunched only when CallStateUtils asks for it and a current call
        // exists that has not ended.
        if (!CallStateUtils.shouldRelaunchCallUi()) {
          return
        }
        val currentCall = BlockingPolicy.currentCall()
        if (currentCall != null && !currentCall.isEnded()) {
          Logger.d(TAG, "doDismissedAction", "Launching ingoing activity for currentCall=$currentCall")
          CallStartUiHelper.forCall(currentCall).launchCallActivity(currentCall, true, false)
          return
        }
        Logger.d(TAG, "doDismissedAction", "current call invalid for dismiss action")
      }
      "notification_ft_retry" -> {
        FileTransferManager.handler
        // The pending notification is dismissed first and reposted below if transfers remain.
        NotificationHelper.getInstance().dismissNotification(FileTransferManager.PENDING_NOTIFICATION_TYPE, FileTransferManager.PENDING_NOTIFICATION_ID)
        synchronized(FileTransferManager.lock) {
          var i = 0
          // `size()` and `valueAt()` are read under FileTransferManager.lock. Entries with id -1,
          // or with a size canAcceptSize rejects, are skipped. The loop itself removes nothing.
          while (i < FileTransferManager.pendingTransfers.size()) {
            val info = FileTransferManager.pendingTransfers.valueAt(i)
            Logger.d("FileTransferManager", "retryPendingFTs", "doRetryFtAction. fileTransferInfo = $info")
            if (info.id != -1 && FileTransferUtils.canAcceptSize(info.fileSize)) {
              COMLibApp.comLibInstance().apis().conversation().acceptFile(info.id, null)
            }
            i++
          }
          // While entries remain, the pending notification is reposted for the entry at index 0.
          if (FileTransferManager.pendingTransfers.size() > 0) {
            FileTransferManager.notifyPendingTransfer(FileTransferManager.pendingTransfers.valueAt(0))
          }
        }
      }
      "notification_voip_answer_call_as_voice" -> {
        // Answers with the voice type, which also means answerCall checks only for RECORD_AUDIO.
        answerCall(intent.getStringExtra("notification_voip_call_id"),
            CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE,
            intent.getIntExtra("notification_call_state", -1))
      }
    }
  }

  fun doStartCallAction(intent: Intent, continueAction: Boolean) {
    Logger.d(TAG, "doStartCallAction", "continueAction=$continueAction")
    // A missing result defaults to 1; a missing params extra ends the method before anything is
    // dismissed.
    val result = intent.getIntExtra("notification_start_call_result", 1)
    val params = intent.getParcelableExtra<CallStartParams>("notification_start_call_params") ?: return
    // The notification id is the hash of the peer set, so the same peers always map to the same
    // id.
    NotificationHelper.getInstance().dismissNotification(24, params.peers.hashCode())
    // Any result other than 14 resumes the start at once. A result of 14 waits for the
    // asynchronous blacklist check.
    if (result != 14) {
      resumeStartCall(result, params, continueAction)
      return
    }
    // Result 14 goes through the blacklist check before resuming
    val uri = UriConverter.toUri(params.peers.iterator().next() as CallInfo, false)
    val blackListManager = BlackListManager.getInstance()
    // The callback keeps this receiver, the result, the params and the choice, so the start can
    // continue after the check.
    val callback = BlacklistCallback(this, result, params, continueAction)
    (blackListManager as BlackListManagerImpl).checkBlocked(callback, uri)
  }

  companion object {
    private const val TAG = "NotificationBroadcastReceiver"

    /**
     * Looks up the call notification of [peer] when [callState] is set.
     */
    @JvmStatic
    fun cancelCallNotification(peer: CallInfo?, callState: Int) {
      // A call state of 0 counts as set. Only negative values, such as the -1 default the intent
      // readers use, skip the lookup. The lookup is asynchronous, and NotificationCallback gets
      // both the peer and the state.
      if (callState > -1 && peer != null) {
        NotificationHelper.getInstance().getNotification(1, -800364373,
            NotificationCallback(peer, callState))
      }
    }

    @JvmStatic
    fun answerCall(callId: String?, answerCallType: CallDefinitions.AnswerCallType, callState: Int) {
      // An empty id is rejected as well as a null one.
      if (TextUtils.isEmpty(callId)) {
        Logger.d(TAG, "doAnswerCallAction", "Call URI is null")
        return
      }
      val pendingCall = BlockingPolicy.currentCall()
      // Acts only on the current call, and only when its id matches and it has not ended. A stale
      // notification for a finished call is ignored.
      if (pendingCall == null || callId != pendingCall.callId() || pendingCall.isEnded()) {
        Logger.d(TAG, "doAnswerCallAction", "there is no ringing call")
        return
      }
      val callType = pendingCall.callType()
      Logger.d(TAG, "doAnswerCallAction", "Answering call=$callId with callType=$callType as $answerCallType")
      WmcApplication.isReady
      ActivityUtils.prepareForCall(COMLibApp.getContext())
      // A permission-exempt call skips all checks. Otherwise a voice answer, or a call that is not
      // video, needs RECORD_AUDIO; a video call answered as video also needs CAMERA. Example:
      // "answer as voice" on a video call checks only RECORD_AUDIO.
      val havePermission = if (pendingCall.isPermissionExempt()) {
        true
      } else {
        if (answerCallType == CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE || !CallMatcher.isVideoCall(callType)) {
          PermissionHelper.hasPermissions(Manifest.permission.RECORD_AUDIO)
        } else {
          PermissionHelper.hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        }
      }
      // The notification is cleared only when answering from here. Without permission, the call
      // screen opens and the notification is left in place.
      if (havePermission) {
        cancelCallNotification(pendingCall.peer(), callState)
        CallsManager.getInstance().answerCall(answerCallType, callId)
      } else {
        CallStartUiHelper.forCall(pendingCall).launchCallActivity(pendingCall, true, true)
      }
    }

    @JvmStatic
    fun endCall(peer: CallInfo?) {
      if (peer == null) {
        Logger.d(TAG, "doEndCallAction", "call URI is null")
        return
      }
      Logger.d(TAG, "doEndCallAction", "ending call: $peer")
      WmcApplication.isReady
      ActivityUtils.prepareForCall(COMLibApp.getContext())
      BlockingPolicy.findCall(peer)?.let { CallsManager.getInstance().terminateCall(it.callId()) }
    }

    @JvmStatic
    fun rejectCall(callId: String?) {
      // Applies the same guard as answerCall: the id must be non-empty and match a current call
      // that has not ended.
      if (TextUtils.isEmpty(callId)) {
        Logger.d(TAG, "doRejectCallAction", "Call URI is null")
        return
      }
      val pendingCall = BlockingPolicy.currentCall()
      if (pendingCall == null || callId != pendingCall.callId() || pendingCall.isEnded()) {
        Logger.d(TAG, "doRejectCallAction", "Pending call is null")
        return
      }
      Logger.d(TAG, "doRejectCallAction", "ending call: $pendingCall")
      WmcApplication.isReady
      ActivityUtils.prepareForCall(COMLibApp.getContext())
      // `callId` is known to be non-null here because isEmpty returned false above.
      CallsManager.getInstance().terminateCall(callId!!)
    }

    /**
     * Resumes starting a call with the params kept by the notification.
     * @param continueAction whether the user chose to continue
     */
    @JvmStatic
    fun resumeStartCall(requestCode: Int, params: CallStartParams, continueAction: Boolean) {
      Logger.d(TAG, "resumeStartCallAction", "doStartCallAction. continueAction=$continueAction")
      // The phone-account request is overwritten with the same string the CS branch uses,
      // including for VoIP params built with an empty one.
      params.phoneAccountRequest = "com.ixvano.android.msgREQUEST_PHONE_ACCOUNT_ON_CALL"
      CallStartUiHelper.continueStartCall(null, requestCode, continueAction, params)
    }

    const val defaultCode = 0
  }
}
