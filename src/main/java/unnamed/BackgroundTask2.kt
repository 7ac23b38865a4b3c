/*
 * Runs one of several unrelated jobs picked by taskId against a target that each branch casts to
 * the type it needs, so each id must be paired with a target of the matching type or the cast
 * throws ClassCastException. Branch 0 flushes cached analytics reports to the report API. Branch 5
 * runs each SMS in a list through the spam checker and updates the black-list state, posting a
 * notification for one result. The remaining branches each make one UI or state update on their
 * target. No state is kept between runs beyond what the targets hold.
 */
package unnamed

import androidx.core.util.Pair
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.ixvano.android.msg.components.OverlayImageView
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationController
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.report.ReportGenericData

/**
 * taskId selects the branch in run; any id outside 0 to 5 falls through to the last branch, which
 * expects an ExistingChatComposerCallback.
 */
public class BackgroundTask2(val target: Any, val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                // onAvailabilityChanged.runnable
                val analyticsManager = target as AnalyticsManagerImpl
                val genericCache = analyticsManager.genericReportsCache
                val genericCacheSize = genericCache.size()
                val parametrizedCache = analyticsManager.parameterizedReportsCache

                // Nothing happens when both caches are empty; the API check and flush run only if
                // at least one cache holds an entry.
                if (genericCacheSize >= 1 || parametrizedCache.size() >= 1) {
                    val reportApi = COMLibApp.comLibInstance().apis().report()
                    // When the API is disabled, both caches are left intact, so their reports
                    // remain for a later run.
                    if (!reportApi.isEnabled) {
                        AppLog.e(
                            "AnalyticsManagerImpl",
                            "onAvailabilityChanged.runnable",
                            "API is not enabled! Cache size = ${genericCache.size()}"
                        )
                    } else {
                        if (genericCache.size() > 0) {
                            // Reports are sent from the snapshot, and the cache is emptied
                            // afterwards in one step.
                            for (report in genericCache.snapshot().values) {
                                reportApi.reportGeneric(report)
                            }
                        }

                        // The result of reportGeneric is not checked, so every generic report
                        // leaves the cache after one attempt.
                        genericCache.evictAll()
                        if (parametrizedCache.size() > 0) {
                            // Collects the parameterized reports for which reportParameterized
                            // returned false, so they can be put back after the cache is cleared.
                            val reportsStillPending = ArrayList<Pair<AnalyticsApiParams, ReportGenericData>>()
                            for (pair in parametrizedCache.snapshot().values) {
                                val reportPair = pair as Pair<AnalyticsApiParams, ReportGenericData>
                                val reported = AnalyticsManagerImpl.reportParameterized(
                                    reportApi,
                                    reportPair.first,
                                    reportPair.second
                                )
                                if (!reported) {
                                    AppLog.debug(
                                        "AnalyticsManagerImpl",
                                        "reportPendingParameterizedReports",
                                        "Still pending! reportPair=$reportPair"
                                    )
                                    reportsStillPending.add(reportPair)
                                }
                            }

                            // Clearing and then re-inserting leaves only the unsent reports, keyed
                            // by their data's toString(). For example, three cached reports with
                            // one failure leave one entry, and two failures with equal toString()
                            // values collapse into one key.
                            parametrizedCache.evictAll()
                            for (reportPair in reportsStillPending) {
                                parametrizedCache.put(reportPair.second.toString(), reportPair)
                            }
                        }
                    }
                }
            }
            1 -> {
                // updateImageSize
                val enrichedCallDetailsFragment = target as EnrichedCallDetailsFragment
                val callDisplayView = enrichedCallDetailsFragment.callDisplayView
                if (callDisplayView != null) {
                    val callInfos = callDisplayView.getEnrichedCallData()
                    // The image update runs only when the composer data has pre-call file id 0;
                    // any other id skips it.
                    if (callInfos != null && callInfos.composerData.getPreCallFileId() == 0) {
                        // view!! throws if the fragment has no view at the moment the task runs.
                        val imageView = enrichedCallDetailsFragment.view!!
                            .findViewById<OverlayImageView>(R.id.iv_enrich_image)
                        // The call data is read a second time, and the !! relies on it still being
                        // non-null as checked above.
                        val location = callDisplayView.getEnrichedCallData()!!.composerData.getLocation()
                        if (location != null && location.isValid()) {
                            // runAfterLayout receives the image view and a MapImageCallback
                            // carrying the validated location.
                            SheetAnimator().runAfterLayout(
                                imageView,
                                true,
                                MapImageCallback(
                                    imageView,
                                    location
                                )
                            )
                        } else {
                            AppLog.e(
                                enrichedCallDetailsFragment.logTag,
                                "updateImageSize",
                                "invalid location!"
                            )
                        }
                    }
                }
            }
            2 -> {
                // updateEntryPosition.runOnUiThread
                val messageBaseFragment: MessageBaseFragment<*> = target as ChatMessagesFragment
                val chatAdapter = messageBaseFragment.chatAdapter
                if (chatAdapter == null) {
                    AppLog.debug(
                        messageBaseFragment.traceTag,
                        "updateEntryPosition.runOnUiThread",
                        "Invalid chatAdapter"
                    )
                } else {
                    val entryPosition = messageBaseFragment.entryPosition
                    // An entryPosition of -1 is skipped; any other value is passed to updateEntry.
                    if (entryPosition != -1) {
                        chatAdapter.updateEntry(entryPosition)
                    }
                }
            }
            3 -> {
                val adapterHost = target as MediaExchangeFragment
                // Does nothing when the fragment has no adapter.
                adapterHost.adapter?.refresh()
            }
            4 -> {
                val controlManager = target as ControlManagerImpl
                val cameraStateRaw = controlManager.state
                // Only states 3 and 4 trigger a move, to 5 and 6 respectively; any other state
                // leaves the manager unchanged.
                when {
                    cameraStateRaw == 3 -> controlManager.moveToState(5)
                    cameraStateRaw == 4 -> controlManager.moveToState(6)
                }
            }
            5 -> {
                // runValidationTask
                val smsContentToCheck = target as List<SmsContent>
                for (smsContent in smsContentToCheck) {
                    // An empty message is replaced by a single space, so the spam checker never
                    // receives empty text.
                    val messageText = smsContent.message.ifEmpty { " " }

                    // Each SMS is checked on its own, with its originator, text and timestamp in
                    // milliseconds as a string, and a single space as the third argument.
                    val result = BlackListState.spamChecker.checkMessage(
                        COMLibApp.getContext(),
                        smsContent.originator,
                        " ",
                        messageText,
                        smsContent.timeInMillis.toString()
                    )
                    AppLog.debug(
                        "JunkMessagesManager",
                        "checkIfSmsContentIsJunk.runValidationTask.forEach",
                        "smsContent=$smsContent, messageState=$result"
                    )
                    // Result 0 sets state 1. Result 1 posts a notification and then sets state 1.
                    // Result -1 sets state 0. Any other value is reported as an exception and
                    // leaves the state unchanged.
                    when (result) {
                        0 -> BlackListState.updateState(1)
                        1 -> {
                            val context = COMLibApp.getContext()
                            val channelTag = NotificationChannels.getChannelId(
                                COMLibApp.getContext(),
                                "MESSAGES_NOTIFICATION_CHANNEL"
                            )
                            // The builder is created on the messages channel, then given its icon,
                            // title, text, style, content intent and display delay before
                            // createNotification passes it to the controller.
                            val commonNotificationBuilder = CallNotificationBuilder(
                                0,
                                -53254514,
                                channelTag
                            )
                            commonNotificationBuilder.setSmallIconID(ThemeResolver.resolveAttribute(R.attr.applicationNotificationIcon))
                            commonNotificationBuilder.setTitle(context.getString(R.string.junk_spam_sms_detected_notification_title))
                            commonNotificationBuilder.setText(context.getString(R.string.junk_spam_sms_detected_notification_text))
                            commonNotificationBuilder.style = NotificationHelper.getDefaultStyle()
                            commonNotificationBuilder.contentIntent = AppBackupProvider.getInstance().createContentIntent(context)
                            commonNotificationBuilder.setAutoCancel(true)
                            commonNotificationBuilder.setOngoing(false)
                            commonNotificationBuilder.setAlertOnUpdates(true)
                            // The value from getDelayMillis() is widened to Long for the display
                            // delay.
                            commonNotificationBuilder.setDisplayDelay(getDelayMillis().toLong())

                            NotificationController.getInstance().createNotification(commonNotificationBuilder)

                            BlackListState.updateState(1)
                        }
                        -1 -> BlackListState.updateState(0)
                        else -> AppLog.reportException(
                            RuntimeException(
                                DialogMessageFormatter.withPrefix(
                                    result,
                                    "Unexpected messageState="
                                )
                            )
                        )
                    }
                }
            }
            else -> {
                // Reached for every taskId other than 0 to 5.
                val existingChatCallback = target as ExistingChatComposerCallback
                existingChatCallback.openExistingChat()
            }
        }
    }

}
