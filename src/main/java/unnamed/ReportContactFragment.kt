/*
 * Provides the shared screen for reporting a contact, and leaves the reported number, dialog
 * texts, contact name and the actual submission to subclasses. onActivityCreated must run first:
 * it takes the peer from the arguments and restores the typed length, and later steps read that
 * peer. onResume looks up the views and wires the toolbar, radio group and character counter, and
 * onPause unwires them. The report action opens a confirmation dialog. Its positive result maps
 * the chosen option to a reason code and calls submitReport. The success dialog from
 * showBlockDialog then either finishes the activity or blocks the peer.
 */
package unnamed

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar

import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.dortatra.wcl.util.StringUtils

/**
 * Dialog results come back through onDialogResult, which tells them apart by tag and passes
 * unmatched ones to the superclass.
 */
abstract class ReportContactFragment : WmcBaseFragment(), OverlayHost, Toolbar.OnMenuItemClickListener {

    
    /**
     * Created anew on each onResume and attached to the current view, then detached in onPause. It
     * must not be used before the first resume.
     */
    public lateinit var presenter:LifecycleHelper
    
    /**
     * Set once in onActivityCreated. Because the property is lateinit, reading it before then
     * throws.
     */
    public lateinit var peer:URI
    
    public lateinit var conversationId:ConversationId
    
    public lateinit var nameView:TextView
    
    public lateinit var subnameView:TextView
    
    public lateinit var avatarView:ImageView
    
    /**
     * Free-text field capped at MAX_REPORT_CONTACT_CHARS characters. Its text is only sent with
     * reason code 4.
     */
    public lateinit var messageInput:EditText
    
    public lateinit var charCounterView:TextView
    /**
     * Typed length shown by the counter on resume. It is saved in onSaveInstanceState and read
     * back in onActivityCreated, defaulting to 0. As a public field, other code holding this
     * fragment can write it.
     */
    @JvmField public var messageLength:Int = 0
    /**
     * Held so onPause can remove the same watcher that onResume added. It is null while paused, so
     * each resume registers exactly one watcher.
     */
    private var charCounterWatcher:FeedbackCharCounterWatcher? = null
    override fun onActivityCreated ( savedInstanceState:Bundle? )
    {
        super.onActivityCreated(savedInstanceState)
        val argumentPeer = ChatPeerUtils.getPeer(arguments)
        conversationId = ChatUriUtils.toConversationId(argumentPeer)
        // A missing peer stops the fragment here, because the dialogs and the block path need it.
        if (argumentPeer == null) throw IllegalArgumentException("ReportContact: Peer is not valid")
        peer = argumentPeer
        arguments!!.getBoolean(REPORT_CONTACTS_EXTRA_FROM_SINGLE_CHAT_SCREEN)
        // Only a recreated fragment has saved state; on first creation messageLength keeps its
        // initial 0.
        if (savedInstanceState != null) {
            messageLength = savedInstanceState.getInt(BUNDLE_KEY_MESSAGE_ACTUAL_LENGTH, 0)
        }
    }
    public override fun onCreateView ( inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle? ):View?
    {
        return inflater.inflate(R.layout.report_contact_fragment, container, false)
    }
    final override fun onMenuItemClick ( item:MenuItem ):Boolean
    {
        // The double negation reads as !isAvailable. When the screen is not available, the click
        // is logged and reported as unhandled.
        if (ActivityStateChecker.isAvailable(this).not() != false) {
            AppLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        when (item.itemId) {
            R.id.action_report -> {
                val reporterNumber = ActivityUtils.getLocalNumber()
                val reportedNumber = getReportedNumber()
                // Reads as isEmpty(reporterNumber). A null or empty local number aborts before any
                // dialog is shown.
                if (TextUtils.isEmpty(reporterNumber).not() != true) {
                    AppLog.error(logTag, "onMenuItemClick", "Invalid reporterNumber!")
                    return false
                }
                // Same test for the subclass's reported number.
                if (TextUtils.isEmpty(reportedNumber).not() != true) {
                    AppLog.error(logTag, "onMenuItemClick", "Invalid reportedNumber!")
                    return false
                }
                // This id equals REPORT_CONTACT_CONFIRMATION_DIALOG_TAG, which routes the answer
                // to the first branch of onDialogResult.
                val dialogId = "com.ixvano.android.msg.REPORT_CONTACT_CONFIRMATION"
                val builder = DialogBuilder(dialogId)
                builder.setMessage(getReportDescription())
                builder.setTitle(getReportContext())
                val button = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                button.label = R.string.dialog_cancel.toString()
                // Cancel is the negative button and send is the positive one; only the positive
                // type leads to submission.
                builder.addButton(DialogButtonHelper.createButton(builder, button, "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").also { it.label = R.string.dialog_send.toString() })
                builder.show(this)
                // Returning true marks the report item as handled; any other item returns false.
                return true
            }
            else -> {
                return false
            }
        }
    }
    
    final override fun onDialogResult ( dialogId:String, buttonType:String, parcel:DialogBundle ):Boolean
    {
        // Branches that don't return fall through to the superclass call at the end, for example a
        // cancel on the confirmation dialog.
        when (dialogId) {
            REPORT_CONTACT_CONFIRMATION_DIALOG_TAG -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == buttonType) {
                    val reporterNumber = ActivityUtils.getLocalNumber()
                    val reportedNumber = getReportedNumber()
                    // Maps the checked option to a reason code: spam 1, inappropriate 2, abusive
                    // 3, fraud 5. Any other id, including rb_other or no selection, becomes 4.
                    val reason = when (requireView().findViewById<RadioGroup>(R.id.rg_report_contact).checkedRadioButtonId) {
                        R.id.rb_spam -> 1
                        R.id.rb_inappropriate -> 2
                        R.id.rb_abusive -> 3
                        R.id.rb_fraud -> 5
                        else -> 4
                    }
                    val text = messageInput.text.toString()
                    // Text goes out only for reason 4 with something typed. Reason 1 with typed
                    // text gives null, and so does reason 4 with an empty field.
                    val csv = if (4 != reason || text.isEmpty()) null else text
                    // Shows the dialog tagged SHOW_TAG, then hands the numbers, reason, text and
                    // peer to the subclass's submitReport.
                    WmcDialogHelper.show(this, DialogConfig(SHOW_TAG, true, false, false, "", "", false, ArrayList<DialogButton>(), ArrayList<WmcDialogOption>(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, DialogTextBuilder().apply { this.text = R.string.report_contact_dialog_reporting.toString() }.build()))
                    submitReport(reporterNumber, reportedNumber, reason, csv, peer)
                    return true
                }
            }
            REPORT_CONTACT_SUCCESS_DIALOG_TAG -> {
                // On the success dialog, the negative (dismiss) button closes the whole activity.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == buttonType) {
                    activity!!.finish()
                    return true
                }
                else {
                    // The destructive button exists only when showBlockDialog judged the peer
                    // blockable. It shows a dialog tagged SHOW_TAG, then takes the chatbot path or
                    // the ordinary block path.
                    if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == buttonType) {
                        WmcDialogHelper.show(this, DialogConfig(SHOW_TAG, true, false, false, "", "", false, ArrayList<DialogButton>(), ArrayList<WmcDialogOption>(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, DialogTextBuilder().apply { text = R.string.loading.toString() }.build()))
                        // Chatbot peers are unsubscribed rather than blocked with blockUri. The
                        // second listener receives the blacklist outcome.
                        if (ChatbotUtils.isChatbotUri(peer)) {
                            UriActionRunner.unsubscribeChatbot(ChatbotUtils.getServiceId(peer, false), peer, (object:ChatbotListenerAdapter() {
                                
                                // An unsubscribe failure removes this listener from the chatbots
                                // manager and closes the activity.
                                public override fun onChatbotUnsubscribeFailed ( serviceId:String, userRequest:Boolean )
                                {
                                    AppLog.info(this@ReportContactFragment.logTag, "processOnDialogResult.onChatbotUnsubscribeFailed", "serviceId:" + serviceId + " isUserRequest:" + userRequest)
                                    (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).removeListener(this)
                                    this@ReportContactFragment.activity!!.finish()
                                }
                                
                                public override fun onChatbotSubscribeFailed ( serviceId:String, userRequest:Boolean )
                                {
                                    AppLog.info(this@ReportContactFragment.logTag, "processOnDialogResult.onChatbotSubscribeFailed", "serviceId:" + serviceId + " isUserRequest:" + userRequest)
                                }
                                
                                public override fun onChatbotSubscribeStateUpdated ( subscribeStatus:Int, serviceId:String )
                                {
                                    AppLog.info(this@ReportContactFragment.logTag, "processOnDialogResult.onChatbotSubscribeStateUpdated", "serviceId:" + serviceId + " state:" + subscribeStatus)
                                }
                            }), (object:CallsRefreshListener {
                                
                                
                                // Closes the success dialog and defers handling of the result
                                // through runWhenReady, passing along whether the operation
                                // succeeded.
                                public override fun onBlacklistOperation ( uri:URI, success:Boolean )
                                {
                                    AppLog.info(this@ReportContactFragment.logTag, "processOnDialogResult.onBlacklistOperation", "URI:" + uri + " success:" + success)
                                    WmcDialogHelper.dismiss(this@ReportContactFragment, REPORT_CONTACT_SUCCESS_DIALOG_TAG)
                                    this@ReportContactFragment.runWhenReady(BlockResultRunnable(this@ReportContactFragment, success))
                                }
                            }))
                        }
                        else {
                            // Other peers go through blockUri, which is told whether the peer is
                            // already blocked.
                            UriActionRunner.blockUri(BlockContactListener(this), peer, (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(peer))
                        }
                        return true
                    }
                }
            }
        }
        return super.onDialogResult(dialogId, buttonType, parcel)
    }

    /**
     * Number of the reported contact. An empty value makes the report action abort.
     */
    public abstract fun getReportedNumber (  ):String 

    public abstract fun getReportContext (  ):String 

    public abstract fun getReportDescription (  ):String 

    /**
     * Performs the report. reason is 1 to 5 as mapped in onDialogResult, and text is non-null only
     * for reason 4.
     */
    public abstract fun submitReport ( reporterNumber:String, reportedNumber:String, reason:Int, text:String?, peer:URI ):Unit 
    override fun onResume()
    {
        super.onResume()
        // A fresh presenter for each resume, attached before the views are read; onPause detaches
        // it.
        presenter = PresenterFactory.create()
        attachPresenter()
        nameView = requireView().findViewById(R.id.tv_report_contact_name)
        subnameView = requireView().findViewById(R.id.tv_report_contact_subname)
        nameView = requireView().findViewById(R.id.tv_report_contact_name)
        avatarView = requireView().findViewById(R.id.iv_avatar_photo)
        charCounterView = requireView().findViewById(R.id.tv_char_counter)
        messageInput = requireView().findViewById(R.id.ed_report_text)
        // Caps input at 500 characters, the same maximum the counter shows.
        messageInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_REPORT_CONTACT_CHARS))
        charCounterWatcher = FeedbackCharCounterWatcher(this)
        // Removed again in onPause, so listeners don't pile up across resume cycles.
        messageInput.addTextChangedListener(charCounterWatcher)
        // Shows the restored length against the maximum, for example 0 and 500 on a first visit.
        charCounterView.text = getString(R.string.send_feedback_char_counter, *arrayOf<Any?>(messageLength, MAX_REPORT_CONTACT_CHARS))
        val toolbar = requireView().findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.report_contact)
        toolbar.setNavigationClickListener(0, NavigationClickListener(this, 1))
        // Clearing first keeps repeated resumes from inflating the menu items twice.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.report_contact_menu)
        toolbar.setOnMenuItemClickListener(this)
        val otherReasonContainer = requireView().findViewById<LinearLayout>(R.id.ll_report_text_container)
        val reportOptions = requireView().findViewById<RadioGroup>(R.id.rg_report_contact)
        reportOptions.setOnCheckedChangeListener(RadioCheckedListener(this, otherReasonContainer))
        // 0 and 8 are View.VISIBLE and View.GONE. The free-text box is shown only while rb_other
        // is checked, which maps to reason 4, the only reason that sends text.
        otherReasonContainer.visibility = (if (R.id.rb_other == reportOptions.checkedRadioButtonId) 0 else 8)
    }

    final override fun onPause ( )
    {
        super.onPause()
        // Removes the exact watcher added in onResume before dropping the reference.
        charCounterWatcher?.let { messageInput.removeTextChangedListener(it) }
        charCounterWatcher = null
        detachPresenter()
    }

    /**
     * Overrides must call super or the presenter is never attached. It relies on onResume having
     * created the presenter first.
     */
    @CallSuper
    public open fun attachPresenter (  ):Unit 
    {
        presenter.attach(requireView(), this)
    }

    /**
     * Overrides must call super so the presenter is detached on every pause.
     */
    @CallSuper
    public open fun detachPresenter (  ):Unit 
    {
        presenter.detach()
    }

    final override fun onSaveInstanceState ( outState:Bundle )
    {
        super.onSaveInstanceState(outState)
        // Uses the same key that onActivityCreated reads back.
        outState.putInt(BUNDLE_KEY_MESSAGE_ACTUAL_LENGTH, messageLength)
    }

    /**
     * Name used in the block dialog text and compared with the peer's display name.
     */
    public abstract fun getContactName (  ):CharSequence 
    /**
     * Empty and final, so neither this class nor a subclass reacts to counter changes.
     */
    final override fun onCounterChanged ( currentCount:Int, maxCount:Int ):Unit 
    {
         
    }

    /**
     * Empty and final as well.
     */
    final override fun onListRefreshed ( )
    {
         
    }

    final override fun onKeyboardShown ( )
    {
        // The view may already be gone when the keyboard appears. Posting the runnable makes the
        // scroll run on a later turn of the UI loop.
        if (view != null) {
            val scrollView:View = view!!.findViewById<ScrollView>(R.id.sv_report_contact)
            scrollView.post(ScrollViewRunnable(scrollView, 0))
        }
    }

    /**
     * The OK button is negative, and DIALOG_TAG has no branch in onDialogResult, so its result
     * goes to the superclass.
     */
    fun showErrorDialog (  ):Unit 
    {
        val dialogId = DIALOG_TAG
        val message = R.string.report_contact_dialog_error.toString()
        val button = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        button.label = R.string.dialog_ok.toString()
        val buttons = ArrayList<DialogButton>()
        buttons.add(button.build())
        val config = DialogConfig(dialogId, true, true, false, R.string.report_contact.toString(), message, false, buttons, ArrayList<WmcDialogOption>(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, null)
        WmcDialogHelper.show(this, config)
    }

    fun showBlockDialog (  ):Unit 
    {
        // True only when the peer is not already blocked, is not a system URI, and canBlockUri
        // allows it. The double negations reduce to these plain tests.
        val nameVisible = (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(peer).not() != false && ChatbotUtils.isSystemUri(peer).not() != false && UriActionRunner.canBlockUri(peer, true)
        val name = getContactName().toString()
        // Without a contact display name, the peer's username formatted by CountryCodeProvider is
        // used instead.
        val displayName = if (ContactUtils.hasDisplayName(peer)) ContactUtils.getDisplayName(peer) else CountryCodeProvider.getInstance().format(peer.username)
        // If name differs from displayName, the text uses both values; otherwise the _uri variant
        // uses the name alone. Block texts are chosen when nameVisible is true and dismiss texts
        // otherwise. For example, a blockable peer whose name equals its display name gets
        // report_contact_dialog_block_uri.
        val message = if ((StringUtils.equals(name, displayName)).not() != false) if ((nameVisible.not() != false).not() != false) getString(R.string.report_contact_dialog_block, *arrayOf<Any?>(name, displayName)) else getString(R.string.report_contact_dialog_dismiss, *arrayOf<Any?>(name, displayName)) else if ((nameVisible.not() != false).not() != false) getString(R.string.report_contact_dialog_block_uri, *arrayOf<Any?>(name)) else getString(R.string.report_contact_dialog_dismiss_uri, *arrayOf<Any?>(name))
        val button = ButtonFactory.create(message, "value", "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        button.label = R.string.dialog_dismiss.toString()
        val buttons = ArrayList<DialogButton>()
        buttons.add(button.build())
        // The success tag routes this dialog's buttons to the REPORT_CONTACT_SUCCESS_DIALOG_TAG
        // branch of onDialogResult.
        val config = DialogConfig(REPORT_CONTACT_SUCCESS_DIALOG_TAG, true, false, false, R.string.report_contact.toString(), message, false, buttons, ArrayList<WmcDialogOption>(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, null)
        // Same as nameVisible: only a blockable peer gets the destructive Block button that starts
        // the block path.
        if ((nameVisible.not() != false).not() != false) {
            val button = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
            button.label = R.string.contacts_block.toString()
            config.addButton(button)
        }
        WmcDialogHelper.show(this, config)
    }

    final override fun allowsBackNavigation (  ):Boolean 
    {
        return false
    }

    companion object {
    
        /**
         * Tags identify dialogs in onDialogResult and when dismissing them. The confirmation and
         * success tags must match the strings used when those dialogs are shown.
         */
        public val DIALOG_TAG: String = "com.ixvano.android.msg.REPORT_CONTACT_ERROR";
        public val SHOW_TAG: String = "com.ixvano.android.msg.REPORT_CONTACT_LOADING";
        public val REPORT_CONTACT_CONFIRMATION_DIALOG_TAG: String = "com.ixvano.android.msg.REPORT_CONTACT_CONFIRMATION";
        public val REPORT_CONTACT_SUCCESS_DIALOG_TAG: String = "com.ixvano.android.msg.REPORT_CONTACT_SUCCESS";
        public val REPORT_CONTACTS_EXTRA_FROM_SINGLE_CHAT_SCREEN: String = "com.ixvano.android.msg.intent.extra.FROM_SINGLE_CHAT_SCREEN";
        /**
         * Used both by the input filter and as the maximum shown in the counter.
         */
        public val MAX_REPORT_CONTACT_CHARS: Int = 500;
        private val BUNDLE_KEY_MESSAGE_ACTUAL_LENGTH: String = "bundle_key_message_actual_length";
    }
}
