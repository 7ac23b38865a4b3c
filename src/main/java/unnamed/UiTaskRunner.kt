/*
 * Runs one of four UI jobs chosen by taskId, casting payload and target to the types that job
 * expects. Job 0 shows or hides a chat list tab's notification banner pager. Job 1 gathers read
 * history IDs and seen missed calls and hands them to the notification helper. Job 2 fills in a
 * profile image preview, and any other ID builds the SMS-to-MMS conversion dialog. The fragment
 * constructor takes its arguments in a different order from the private one, and the list
 * constructor always selects job 1.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.Call
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID

class UiTaskRunner private constructor(
    val taskId: Int,
    val payload: Any?,
    val target: Any?
) : Runnable {

    constructor(
        target: WmcBaseFragment,
        payload: Any?,
        taskId: Int
    ) : this(taskId, payload, target)

    /**
     * payload must hold HistoryEntry objects and target HistoryID values; job 1 reads both.
     */
    constructor(
        payload: List<*>,
        target: List<*>
    ) : this(1, payload, target)

    override fun run() {
        when (this.taskId) {
            0 -> {

                val c = target as ChatListTabNavFragment
                val b1 = payload as MutableList<NotificationBanner>
                AppLog.debug(c.logTag, "onNotificationBannerListChanged.runOnUiThread", "notificationBanners=" + b1)
                // An empty list, or a device that cannot show banners, hides the frame. Nothing
                // changes unless both the frame and the pager exist.
                if (b1.isEmpty() || !DisplayUtils.canShowBanners(c.context)) {
                    val fl = c.notificationFrame
                    if (fl != null) {
                        val vp: ViewPager? = c.featuredPager
                        if (vp != null) {
                            fl.visibility = View.GONE
                            // Clearing the adapter drops the old banners, so the next show builds
                            // a fresh adapter.
                            vp.adapter = null
                        }
                    }

                } else {
                    val fl = c.notificationFrame
                    if (fl != null) {
                        val vp: ViewPager? = c.featuredPager
                        if (vp != null) {
                            fl.visibility = View.VISIBLE
                            val current: PagerAdapter? = vp.adapter
                            // An adapter of any other type is treated like no adapter and is
                            // replaced.
                            val adapter: NotificationBannerAdapter? = if (current is NotificationBannerAdapter) current else null
                            if (adapter == null) {
                                val newAdapter = NotificationBannerAdapter(0)
                                newAdapter.items = b1
                                newAdapter.listener = c
                                vp.adapter = newAdapter
                            } else {
                                adapter.items = b1
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }


                return
            }

            1 -> {
                // These are sets, so an ID found in both payload and target is kept only once.
                val read: MutableSet<HistoryID> =  HashSet()
                val missedCalls: MutableSet<HistoryID> = HashSet()
                for (entry in payload as List<HistoryEntry>) {
                    var historyId: HistoryID = entry.historyId
                    var shouldAdd: Boolean
                    // The casts tie entry types to data classes: 1 is a chat message, 2 and 16384
                    // are file transfers, 8 is a call and 256 is a chatbot message. Any other type
                    // is skipped.
                    when (historyId.entryType) {
                        1 -> {
                            shouldAdd = (entry as HistoryEntryData).data.let {
                                it as ChatMessage
                                // Only incoming messages that have already been displayed count as
                                // read.
                                it.incoming && it.displayed
                            }
                        }
                        2 -> {
                            shouldAdd = (entry as HistoryEntryData).data.let {
                                it as FileTransferInfo
                                it.isIncoming && it.isDisplayed
                            }
                        }
                        8 -> {
                            (entry as HistoryEntryData).data.let {
                                it as Call
                                // A call counts only if it is incoming, missed and displayed; it
                                // goes to missedCalls, never to read.
                                if (it.incoming && it.missed && it.displayed) {
                                    missedCalls.add(historyId)
                                }
                            }
                            shouldAdd = false
                        }
                        256 -> {
                            shouldAdd = (entry as HistoryEntryData).data.let {
                                it as ChatbotMessage
                                val displayed = it.displayed
                                // For chatbot messages the content's ID is used instead, unless
                                // the content is of type 1. For example, content of type 2
                                // replaces historyId, while type 1 keeps the entry's own ID.
                                // Chatbot messages need only be displayed; there is no incoming
                                // check.
                                if (it.content.entryType != 1) {
                                    historyId = it.content
                                }
                                displayed
                            }
                        }
                        16384 -> {
                            shouldAdd = (entry as HistoryEntryData).data.let {
                                it as FileTransferInfo
                                it.isIncoming && it.isDisplayed
                            }
                        }
                        else -> shouldAdd = false
                    }

                    if (shouldAdd) {
                        read.add(historyId)
                    }
                }

                // IDs in target are taken as they are, sorted only by type, without the incoming
                // or displayed checks applied to payload.
                for (id in target as List<HistoryID>) {
                    when (id.entryType) {
                        1,
                        256,
                        16384, 2 -> read.add(
                            id
                        )
                        8 -> missedCalls.add(id)
                    }
                }

              // Notification types 5 and 2 are queried only when their set has members.
              if (read.isNotEmpty()) {
                  NotificationHelper.getInstance().getNotificationsFromType(
                          5, MessageNotificationsCallback(read))
              }

               if (missedCalls.isNotEmpty()) {
                  NotificationHelper.getInstance().getNotificationsFromType(
                          2, MissedCallNotificationsCallback(missedCalls))
              }

            }

            2 -> {
                val c = target as ProfileImagePreviewFragment

                // The group is assigned before the image load and toolbar setup, so both run with
                // it in place.
                c.groupChatInfo = payload as CallGroup?

                if (TextUtils.isEmpty(c.imageFileId)) {
                    c.loadProfileImage()
                }
                c.setupToolbar()

                return
            }
            else -> {
                val c = target as SingleChatFragment

                val bg = DialogBuilder("com.ixvano.android.msg.SIM_ALLOW_SMS_TO_MMS_CONVERSION")
                bg.title = R.string.dialog_sms_to_mms_convertion_title.toString()
                bg.setMessage(c.getString(R.string.dialog_sms_to_mms_convertion_body, SmsLengthUtils.getMaxSmsParts()))


                val gg = DialogCheckOption()
                gg.label = R.string.chat_dialog_not_ask_again.toString()
                bg.setCheckOption(gg)

                val dg = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                dg.label = R.string.dialog_send.toString()

                val b1 = payload as DialogBundle
                // The same DialogBundle serves as the positive button, negative button and overall
                // result callback.
                dg.bindCallback(b1)
                bg.addButton(dg)

                val dg1 = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                dg1.label = R.string.dialog_cancel.toString()
                dg1.callback = b1
                bg.addButton(dg1)
                bg.resultCallback = b1

                bg.show(c)


                return
            }
        }

    }
}
