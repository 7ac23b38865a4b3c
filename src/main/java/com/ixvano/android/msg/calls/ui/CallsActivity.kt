/*
 * Hosts the in-call screen. It finishes itself whenever BlockingPolicy reports no active call;
 * otherwise it makes sure an OngoingCallFragment fills the content area, replacing a DialFragment
 * if one is shown. New intents are sent to that fragment or its child fragments (video upgrade,
 * content share, shared sketch or map). A request-phone-account intent stores pendingCallId, and
 * onResume then builds a SIM-choice dialog for that call. The user's choice comes back through
 * onDialogResult to handlePhoneAccountResult, which clears pendingCallId only when the call IDs
 * match, so the stored ID must be set before the onResume that should show the dialog.
 */
package com.ixvano.android.msg.calls.ui

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.calls.policy.CallsPolicyHelper
import com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager
import com.ixvano.android.msg.utils.ConfigUtils

import unnamed.ActiveCall
import unnamed.BlockingPolicy
import unnamed.CallMatcher
import unnamed.CallNumberHelper
import unnamed.CallPeer
import unnamed.CallScreenMode
import unnamed.CallsContentShareFragment
import unnamed.CallsOngoingActionsFragment
import unnamed.DialFragment
import unnamed.DialogBundle
import unnamed.DialogButton
import unnamed.DialogConfig
import unnamed.DialogField
import unnamed.WmcDialogHelper
import unnamed.DialogMessageFormatter
import unnamed.IntentDescriber
import unnamed.LogBuilderUtils
import unnamed.LogMessageUtils
import unnamed.AppLog
import unnamed.OngoingCallFragment
import unnamed.OverlayActionHandler
import unnamed.PermissionHelper
import unnamed.RandomIds
import unnamed.ResultLogger
import unnamed.SharedSketchAndMapManagerImpl
import unnamed.SwitchRunnable2
import unnamed.ThemeResolver
import unnamed.UriConverter
import unnamed.WmcDialogOption

/**
 * The class is open, but every member declared here is final, either explicitly or by Kotlin's
 * default, so subclasses can add members but cannot change this lifecycle, permission or dialog
 * handling.
 */
open class CallsActivity : BaseCallActivity(), OverlayActionHandler {
    /**
     * ID of the call waiting for a phone account choice. onNewIntent sets it from the request
     * extra, onResume reads it to decide whether to show the SIM dialog, and
     * handlePhoneAccountResult clears it once the matching call's result arrives. A null or empty
     * value means nothing is pending.
     */
    @JvmField
    var pendingCallId: String? = null

    init {
        // Set at construction so every AppLog and helper call in this class logs under this tag.
        logTag = "CallsActivity"
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 44 is handled here. A non-OK result is logged and returns without
        // reaching super, while an OK result runs handleNumberForGroupCall and then falls through
        // to super like any other code.
        if (requestCode == 44) {
            if (resultCode != Activity.RESULT_OK) {
                ResultLogger.log(resultCode, "resultCode= ", logTag, "onActivityResult");
                return
            }
            handleNumberForGroupCall(data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Requires a non-null result Intent, because data!! throws otherwise. It reads the subject and
     * picked contact URIs, logs them, and stops with an error log when there is no active call.
     */
    private fun handleNumberForGroupCall(data: Intent?) {
        val subject = data!!.getStringExtra("com.ixvano.android.msg.intent.extra.SUBJECT")
        val selectedUris = UriConverter.toSet(
            data.getParcelableArrayListExtra<Uri>("com.ixvano.android.msg.intent.extra.CONTACT_POINTS_PICKER_RESULT")
        )
        AppLog.debug(logTag, "handleNumberForGroupCall", "selectedUris=" + selectedUris + " subject=" + subject);
        val activeCall: ActiveCall? = BlockingPolicy.activeCall();
        if (activeCall == null) {
            AppLog.error(
                logTag,
                "handleNumberForGroupCall",
                "unable to continue the action"
            );
            return;
        }
        CallsManager.getInstance()
    }

    final override fun onResume() {
        super.onResume()
        // Without an active call there is nothing to show, so the activity closes before any call
        // screen mode or dialog work.
        val call: ActiveCall? = BlockingPolicy.activeCall();
        if (call == null) {
            finish()
            return
        }
        CallsManager.getInstance()
        if (ConfigUtils.isCallScreenModeEnabled()) {
            CallScreenMode.enable()
        } else {
            CallScreenMode.disable()
        }

        // if this activity was loaded right away from a request phone account
        // we handle the request phone account dialog onResume() since there is
        // no new intent action
        if (TextUtils.isEmpty(pendingCallId)) {
            return
        }
        // The active call is read again. The dialog is shown only when its ID equals
        // pendingCallId; for a call that is no longer active nothing is shown and pendingCallId
        // stays set.
        val currentCall: ActiveCall = BlockingPolicy.activeCall() ?: return
        if (currentCall.getId() == pendingCallId) {
            val callId = pendingCallId
            // Each phone account returned here becomes one option in the dialog, in the order
            // returned.
            val sims = CallNumberHelper.getPhoneAccounts(this, false)
            AppLog.debug(logTag, "showRequestAccountDialog", "callId=" + callId);
            // Dialog-level bundle holding the call ID. onDialogResult reads CALL_ID from the
            // bundle it receives, including on cancel.
            val bh = DialogBundle(Bundle())
            bh.put("com.ixvano.android.msg.CALL_ID", callId)
            val buttons = ArrayList<DialogButton>()
            val fields = ArrayList<DialogField>()
            val title = R.string.choose_sim.toString()
            val config = DialogConfig(
                "com.ixvano.android.msg.CALLS_REQUEST_PHONE_ACCOUNT", true, true, false, title, "", false,
                buttons, fields, bh, bh, null, null
            )
            for (sim in sims) {
                LogBuilderUtils.log(
                    StringBuilder("phone account handle="),
                    sim.handleId,
                    logTag,
                    "showRequestAccountDialog"
                );
                var ic: String? = sim.description
                // A null or empty description becomes "", so the option summary is never null.
                if (TextUtils.isEmpty(ic)) {
                    ic = ""
                }
                // Each option carries both the call ID and its own account handle. When the user
                // picks it, onDialogResult reads CALL_PHONE_ACCOUNT_ID from this bundle.
                val optionBundle = DialogBundle(Bundle())
                optionBundle.put("com.ixvano.android.msg.CALL_ID", callId)
                optionBundle.put("com.ixvano.android.msg.CALL_PHONE_ACCOUNT_ID", sim.handleId)
                val option = WmcDialogOption(RandomIds.create("toString(...)"))
                option.setTitle(sim.label)
                option.setSummary(ic)
                option.data = optionBundle
                config.addOption(option)
            }
            WmcDialogHelper.show(this, config)
        }
    }

    final override fun isDialogAllowed(dialogId: String): Boolean {
        // These three dialog IDs are blocked while this screen is up. Any other ID is decided by
        // the base class.
        return when (dialogId) {
            "com.ixvano.android.msg.USER_INPUT_SELECT_ACTIVE_SIM",
            "com.ixvano.android.msg.BASE_BATTERY_OPTIMIZATION",
            "com.ixvano.android.msg.BASE_BATTERY_OPTIMIZATION_LAST_REMINDER" -> false
            else -> super.isDialogAllowed(dialogId)
        }
    }

    final override fun onNewIntent(intent: Intent) {
        AppLog.debug(logTag, "onNewIntent", IntentDescriber.describe(intent));
        // setIntent runs first because the request-phone-account branch below reads its extra
        // through getIntent(), which must return this new intent.
        setIntent(intent)

        refreshContent()

        val activeCallFragment = supportFragmentManager
            .findFragmentByTag(OngoingCallFragment::class.java.name) as OngoingCallFragment?
        if (activeCallFragment != null) {
            AppLog.debug(activeCallFragment.logTag, "processNewIntent", IntentDescriber.describe(intent))
            if (intent.action != null) {
                // A video upgrade request looks up the call by the peer extra. If no call matches,
                // it only logs an error.
                if ("com.ixvano.android.msg.intent.action.ACTION_SHOW_INCOMING_UPGRADE" == intent.action) {
                    val call: ActiveCall? = BlockingPolicy.findCall(
                        intent.getParcelableExtra<CallPeer>("com.ixvano.android.msg.intent.extra.EXTRA_CALL_PEER")
                    )
                    if (call == null) {
                        AppLog.error(activeCallFragment.logTag, "processNewIntent", "The call does not exists")
                    } else {
                        activeCallFragment.showVideoUpgradeRequest(call)
                    }
                } else {
                    // Any other non-null action goes first to the content share fragment, if
                    // present, and then to the actions fragment. The actions fragment accepts only
                    // the sketch and map start actions and logs any other action as unexpected.
                    val contentShareFragment = activeCallFragment.childFragmentManager
                        .findFragmentById(R.id.fl_content_share_fragment) as CallsContentShareFragment?
                    contentShareFragment?.processNewIntent(intent)
                    val actionsFragment = activeCallFragment.childFragmentManager
                        .findFragmentById(R.id.call_actions_container) as CallsOngoingActionsFragment?
                    if (actionsFragment != null) {
                        val action = intent.action
                        AppLog.debug(actionsFragment.logTag, "processNewIntent", "action=" + action)
                        // An empty action string skips the actions fragment entirely.
                        if (!TextUtils.isEmpty(action)) {
                            if (action != "com.ixvano.android.msg.intent.action.ACTION_START_SHARED_SKETCH") {
                                if (action != "com.ixvano.android.msg.intent.action.ACTION_START_SHARED_MAP") {
                                    AppLog.error(actionsFragment.logTag, "processNewIntent", "Unexpected action: " + action)
                                } else {
                                    // Example: ACTION_START_SHARED_MAP opens the incoming map
                                    // dialog for the manager's active session. The cast requires
                                    // getInstance() to return a SharedSketchAndMapManagerImpl.
                                    actionsFragment.showIncomingShareMapDialog(
                                        (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).activeSession,
                                        false
                                    )
                                }
                            } else {
                                actionsFragment.showIncomingShareSketchDialog(
                                    (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).activeSession,
                                    false
                                )
                            }
                        }
                    }
                }
            }
        }

        // Check if the calls activity has been launched as a request phone account.
        if ("com.ixvano.android.msg.intent.action.ACTION_REQUEST_PHONE_ACCOUNT" == intent.action) {
            // Only the ID is stored here; the dialog itself is built in onResume, which checks it
            // against the active call.
            val currentCallId = getIntent().getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_CALL_ID")
            LogMessageUtils.log("phone account extra callId=", currentCallId, logTag, "processRequestAccount")
            pendingCallId = currentCallId
        }
        super.onNewIntent(intent)
    }

    final override fun isCallsPolicyEnabled(): Boolean {
        // Whether the calls policy applies is decided entirely by CallsPolicyHelper for this
        // activity.
        return CallsPolicyHelper.getInstance().isEnabled(this)
    }

    final override fun getThemeResId(): Int {
        return ThemeResolver.resolveAttr(R.attr.applicationTransparentTheme)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // For codes 60 and 61, denial is judged by PermissionHelper.areAllGranted for the request
        // code, not by grantResults. On denial the pending request is dropped, a toast is shown if
        // the ongoing-call fragment exists, and super is skipped.
        if ((requestCode == 60 || requestCode == 61)
            && !PermissionHelper.areAllGranted(requestCode)
        ) {
            // Clear the pending permission request and inform the user
            if (PermissionHelper.pendingRequest != null) {
                PermissionHelper.pendingRequest = null
            }
            val activeCallFragment = supportFragmentManager
                .findFragmentByTag(OngoingCallFragment::class.java.name) as OngoingCallFragment?
            activeCallFragment?.showToast(
                R.string.permissions_denied_multiple,
                Toast.LENGTH_LONG
            )
            return
        }
        // Granted results for 60 and 61, and every other code, go to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    final override fun onStop() {
        super.onStop()
        CallsManager.getInstance()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag constant is added to the window. The AND mask then clears a bit on the layout
        // params, which only take effect when written back after the status bar color is set.
        window.addFlags(
            0x00008080
        )
        val attr = window.attributes
        attr.flags = attr.flags and 0xFBFFFFFF.toInt()
        window.statusBarColor = ContextCompat.getColor(
            this,
            ThemeResolver.resolveAttr(R.attr.callsBackgroundColor)
        )
        window.attributes = attr
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the content on first creation; with no active call, refreshContent finishes the
        // activity at once.
        refreshContent()
    }

    /**
     * Refresh contents displayed on the main content section
     */
    fun refreshContent() {
        val call: ActiveCall? = BlockingPolicy.activeCall();
        // Both onCreate and onNewIntent depend on this early finish when the call has already
        // ended.
        if (call == null) {
            finish()
            return
        }
        var activeCallFragment: OngoingCallFragment? =
            supportFragmentManager.findFragmentByTag(OngoingCallFragment::class.java.name) as OngoingCallFragment?
        if (activeCallFragment != null) {
            // First pass: give whichever fragment is currently shown (ongoing call first,
            // otherwise dial) a fresh close action.
            activeCallFragment.closeAction = SwitchRunnable2(this, 1)
        } else {
            val shownDialFragment =
                supportFragmentManager.findFragmentByTag(DialFragment::class.java.name) as DialFragment?
            if (shownDialFragment != null) {
                shownDialFragment.closeAction = SwitchRunnable2(this, 1)
            }
        }
        if (!call.isMuted()) {
            CallsManager.getInstance()
        }
        val dialFragment =
            supportFragmentManager.findFragmentByTag(DialFragment::class.java.name)
        // if no calls fragment is being displayed, show one, replacing the dial fragment when it is shown
        activeCallFragment =
            supportFragmentManager.findFragmentByTag(OngoingCallFragment::class.java.name) as OngoingCallFragment?
        if (activeCallFragment == null) {
            // With neither fragment shown, a new OngoingCallFragment is added, but only if the
            // activity is not destroyed. commitAllowingStateLoss lets the commit run even after
            // state has been saved.
            if (dialFragment == null) {
                activeCallFragment = OngoingCallFragment()
                if (!isDestroyed) {
                    activeCallFragment.closeAction = SwitchRunnable2(
                        this,
                        1
                    )
                    supportFragmentManager
                        .beginTransaction()
                        .add(
                            android.R.id.content,
                            activeCallFragment,
                            OngoingCallFragment::class.java.name
                        )
                        .commitAllowingStateLoss()
                }
            } else {
                // A shown DialFragment is replaced by a new OngoingCallFragment under the same
                // container and tag, so the lookups above find it next time.
                activeCallFragment = OngoingCallFragment()
                activeCallFragment.closeAction = SwitchRunnable2(
                    this,
                    1
                )
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        android.R.id.content,
                        activeCallFragment,
                        OngoingCallFragment::class.java.name
                    )
                    .commitAllowingStateLoss()
            }
        } else {
            activeCallFragment.closeAction = SwitchRunnable2(
                this,
                1
            )
        }


        // The hardware volume keys follow the call state. In state 1 the stream comes from config
        // (voice call or ring); in any other state it is the voice call stream.
        if (call.getState() == 1) {
            if (CallMatcher.instance.isActive()) {
                CallsManager.getInstance()
                call.getPeer()
            }
            if (ConfigUtils.isVoiceCallStreamPreferred()) {
                volumeControlStream = AudioManager.STREAM_VOICE_CALL
            } else {
                volumeControlStream = AudioManager.STREAM_RING
            }
        } else {
            volumeControlStream = AudioManager.STREAM_VOICE_CALL
        }
    }

    /**
     * Handle dialog results (for dialogs opened by this class)
     *
     * @param dialogId the dialog ID.
     * @param action   the action the user has interacted with.
     * @param bh     the bundle containing the data from the dialog.
     */
    final override fun onDialogResult(dialogId: String, action: String, bh: DialogBundle): Boolean {
        // For the phone account dialog, an action that is not a dialog action is an option pick
        // and passes its account ID. CANCEL passes null, and DISMISS only closes the dialog.
        // callId!! requires CALL_ID in the bundle for the first two cases.
        if ("com.ixvano.android.msg.CALLS_REQUEST_PHONE_ACCOUNT" == dialogId) {
            val callId = bh.get("com.ixvano.android.msg.CALL_ID") as String?
            if (!WmcDialogHelper.isDialogAction(action)) {
                val phoneAccountId = bh.get("com.ixvano.android.msg.CALL_PHONE_ACCOUNT_ID") as String?
                handlePhoneAccountResult(callId!!, phoneAccountId)
                return true
            } else if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == action) {
                handlePhoneAccountResult(callId!!, null)
                return true
            } else if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == action) {
                WmcDialogHelper.dismiss(this, "com.ixvano.android.msg.CALLS_REQUEST_PHONE_ACCOUNT")
                return true
            }
        }
        // Other dialogs, and unrecognized actions on this one, are left to the base class.
        return super.onDialogResult(dialogId, action, bh)
    }

    /**
     * Handle the result from the request phone account dialog
     *
     * @param callId the ID of the call the phone account was requested for.
     * @param phoneAccountId  the selected phone account ID, or null when cancelled
     */
    fun handlePhoneAccountResult(callId: String, phoneAccountId: String?) {
        AppLog.debug(
            logTag,
            "requestPhoneAccountResult",
            DialogMessageFormatter.concat("callId=", callId, " phoneAccountId=", phoneAccountId)
        );
        // Results for any call other than pendingCallId are ignored, so a stale dialog cannot
        // clear a newer pending request.
        if (callId != pendingCallId) {
            return
        }
        // Clearing the ID stops onResume from showing the SIM dialog again for this call.
        pendingCallId = null
        CallsManager.getInstance()
    }
}
