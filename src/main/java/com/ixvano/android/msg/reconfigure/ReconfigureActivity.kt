/*
 * Screen for a reconfigure run (delete account when bit 4 of the action is set, logout when bit 2
 * is set) that shows progress, the action button or a failure dialog. readIntent fills the action
 * and retry fields. updateReconfigureState turns those fields and ControlManagerImpl's
 * reconfigureState into view changes. The update runs from onResume, onNewIntent and after the
 * splash transition, and state changes arrive through a ReconfigureStateRunnable posted to the UI
 * thread. The listener and provisioning-observer registrations last only from onResume to onPause.
 * Answers to the failure dialog either restart the run with the same action or reset it to the
 * default.
 */
package com.ixvano.android.msg.reconfigure

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.UiThread
import com.ixvano.android.msg.BaseSplashAnimationActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.provisioning.ProvisioningManager
import com.witsoftware.wmc.uicomponents.font.FontButton
import unnamed.BitUtils
import unnamed.ClickHandler4
import unnamed.ControlManagerImpl
import unnamed.DialogBundle
import unnamed.DialogButton
import unnamed.DialogButtonBuilder
import unnamed.DialogButtonUtils
import unnamed.DialogConfig
import unnamed.WmcDialogHelper
import unnamed.Logger
import unnamed.ProvisioningManagerImpl
import unnamed.ReconfigureStateListener
import unnamed.ReconfigureStateRunnable
import unnamed.ThemeResolver
import unnamed.WmcDialogOption

/**
 * Open, but every override here is final, so subclasses can add members but cannot change this
 * lifecycle flow.
 */
open class ReconfigureActivity : BaseSplashAnimationActivity(), ReconfigureStateListener {

  companion object {
    // Action used when the intent carries no reconfigure flags.
    const val DEFAULT_RECONFIGURE_ACTION = 0

  }

  init {
    // Used as the log tag in onReconfigureStateChanged.
    tag = "ReconfigureActivity"
  }

  /**
   * Bit set taken from the intent extra. Bit 4 is tested before bit 2, so an action of 6 (4 and 2)
   * takes the delete-account branch.
   */
  @JvmField var reconfigureAction: Int = DEFAULT_RECONFIGURE_ACTION
  /**
   * Only the delete-account branch reads this flag, and it clears the flag before it starts a run.
   */
  @JvmField var retryPending: Boolean = false
  /**
   * The three views are lateinit and are set in onCreate; any access before that throws.
   */
  lateinit var progressContainer: ViewGroup
  lateinit var statusText: TextView
  lateinit var actionButton: FontButton
  @JvmField var showRetryButton: Boolean = false

  /**
   * Both failure dialog ids share this handling: the positive answer restarts with the current
   * action, and the negative answer resets with action 0.
   */
  final override fun onDialogAction(dialogId: String, result: String, bundle: DialogBundle): Boolean {
    when (dialogId) {
        "com.ixvano.android.msg.DELETE_ACCOUNT_FAILED",
        "com.ixvano.android.msg.LOGOUT_FAILED" -> {
        if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
          (ControlManager.getInstance() as ControlManagerImpl).startReconfigure(reconfigureAction)
          return true
        } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == result) {
          (ControlManager.getInstance() as ControlManagerImpl).resetReconfigure(
            DEFAULT_RECONFIGURE_ACTION)
          return true
        }
      }
    }
    // Other dialog ids, and any other answer to these two dialogs, go to the base class.
    return super.onDialogAction(dialogId, result, bundle)
  }

  final override fun getSplashLogoResource(): Int {
    return ThemeResolver.resolveAttribute(R.attr.splashscreenLogoLogoutResource)
  }

  final override fun getSplashTransitionResource(): Int {
    return ThemeResolver.resolveAttribute(R.attr.splashscreenTransitionLogoutResource)
  }


  final override fun getThemeResource() = ThemeResolver.resolveAttribute(R.attr.applicationReconfigureTheme)

  final override fun onSplashTransition() {
    // Both views are hidden before the base transition runs.
    setProgressVisible(false)
    setActionButtonVisible(false)
    super.onSplashTransition()
    // The state may have been shown before the transition ended: it is shown again after it
    updateReconfigureState()
  }

  /**
   * The bundle is saved instance state, not intent extras. onCreate passes the saved state, and
   * onNewIntent passes null so that the new intent's action decides the retry flag. A missing
   * action extra gives 0.
   */
  fun readIntent(bundle: Bundle?) {
    val intent = intent
    reconfigureAction = intent.getIntExtra("com.ixvano.android.msg.intent.extra.EXTRA_RECONFIGURE_ACTION",
      DEFAULT_RECONFIGURE_ACTION)
    // A saved bundle wins over the intent action. A recreated activity therefore keeps the cleared
    // flag and does not start the run again just because the intent still carries the retry
    // action.
    retryPending = if (bundle != null) {
      bundle.getBoolean("BUNDLE_KEY_RETRY_RECONFIGURE")
    } else {
      "com.ixvano.android.msg.intent.action.ACTION_RETRY_RECONFIGURE_ACTION" == intent.action
    }
    // Flag 32 keeps the action button hidden
    showRetryButton = !BitUtils.isFlagSet(32L, reconfigureAction)
    NotificationHelper.getInstance().dismissNotification(21, 36127255)
  }

  @UiThread
  fun setProgressVisible(visible: Boolean) {
    // GONE frees the layout space, while the button below uses INVISIBLE and keeps its space.
    progressContainer.visibility = if (visible) View.VISIBLE else View.GONE
  }

  @UiThread
  fun setActionButtonVisible(visible: Boolean) {
    // The button is enabled only when it is shown, so a disabled button becomes enabled again the
    // next time it appears. Hiding it leaves isEnabled as it was.
    if (visible) {
      actionButton.isEnabled = true
    }
    actionButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }

  /**
   * Branches are tried in order: action 0 first, then bit 4, then bit 2. It touches views, so it
   * must run on the UI thread.
   */
  @UiThread
  fun updateReconfigureState() {
    when {
      // No reconfigure bits are set, so only the button follows showRetryButton and no progress is
      // shown.
      reconfigureAction == 0 -> {
        setActionButtonVisible(showRetryButton)
        setProgressVisible(false)
      }

      // Flag 4: delete account
      BitUtils.isFlagSet(4L, reconfigureAction) -> {
        // This path starts the run without reading the current state. Clearing the flag first
        // makes later calls take the state path below.
        if (retryPending) {
          retryPending = false
          setProgressVisible(true)
          statusText.setText(R.string.delete_account_progress_message)
          (ControlManager.getInstance() as ControlManagerImpl).startReconfigure(reconfigureAction)
        } else {
          when (val nzVal = (ControlManager.getInstance() as ControlManagerImpl).reconfigureState) {
            // States 0 to 5 are all treated alike and show progress.
            0, 1, 2, 3, 4, 5 -> {
              setProgressVisible(true)
              statusText.setText(R.string.delete_account_progress_message)
            }
            // The observer added here is removed in onPause.
            6 -> {
              setProgressVisible(false)
              setActionButtonVisible(showRetryButton)
              // Done: the screen leads on by the provisioning state, as the splash does
              (ProvisioningManager.getInstance() as ProvisioningManagerImpl).addObserver(this)
            }
            // Unlike the logout branch, this branch leaves the action button's visibility
            // unchanged.
            7 -> {
              setProgressVisible(false)

              val extras = DialogBundle(Bundle())
              val resultExtras = DialogBundle(Bundle())
              val buttons = ArrayList<DialogButton>()
              val options = ArrayList<WmcDialogOption>()
              val title = R.string.delete_account_error_dialog_title.toString()
              val message = R.string.delete_account_error_dialog_message.toString()
              val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
              positiveButton.label = R.string.dialog_retry.toString()
              val negativeButton = DialogButtonUtils.addAndCreate(positiveButton, "value", buttons,
                "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
              negativeButton.label = R.string.dialog_dismiss.toString()
              buttons.add(negativeButton.build())
              // This dialog id is matched in onDialogAction.
              WmcDialogHelper.show(this,
                DialogConfig("com.ixvano.android.msg.DELETE_ACCOUNT_FAILED", true, false, false, title,
                  message, false, buttons, options, extras, resultExtras, null, null))
            }
            else -> {
              // Unknown states are only logged, and the views stay as they were.
              Logger.error(
                IllegalArgumentException(
                  "Unsupported ReconfigureState value: $nzVal"))
            }
          }
        }
      }

      // Flag 2: logout
      BitUtils.isFlagSet(2L, reconfigureAction) -> {
        // The logout branch never reads retryPending.
        when (val nzVal = (ControlManager.getInstance() as ControlManagerImpl).reconfigureState) {
          0, 1, 2, 3, 4, 5 -> {
            // The button is hidden while progress shows and is only shown again in state 6.
            setActionButtonVisible(false)
            setProgressVisible(true)
            statusText.setText(R.string.logout_screen_logging_out)
          }
          6 -> {
            setProgressVisible(false)
            setActionButtonVisible(showRetryButton)
            // Logged out: the screen leads on by the provisioning state (to the phone number
            // screen once the log in asks for the number), as the splash does
            (ProvisioningManager.getInstance() as ProvisioningManagerImpl).addObserver(this)
          }
          7 -> {
            setProgressVisible(false)
            setActionButtonVisible(false)
            val extras = DialogBundle(Bundle())
            val resultExtras = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val options = ArrayList<WmcDialogOption>()
            val title = R.string.settings_device_logout.toString()
            val message = R.string.settings_device_logout_failed.toString()
            val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            positiveButton.label = R.string.dialog_retry.toString()
            val negativeButton = DialogButtonUtils.addAndCreate(positiveButton, "value", buttons,
              "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            negativeButton.label = R.string.dialog_dismiss.toString()
            buttons.add(negativeButton.build())
            // The answers to this dialog reach onDialogAction under its id.
            WmcDialogHelper.show(this,
              DialogConfig("com.ixvano.android.msg.LOGOUT_FAILED", true, false, false, title, message, false,
                buttons, options, extras, resultExtras, null, null))
          }
          else -> {
            Logger.error(IllegalArgumentException(
              "Unsupported ReconfigureState value: $nzVal"))
          }
        }
      }
      else -> {
        // For example, an action of 32 alone is nonzero but has neither bit 4 nor bit 2 set, so it
        // lands here. Only the error is logged.
        Logger.error(
          IllegalArgumentException(
            "setReconfigureComponents: Unsupported reconfigure flags=$reconfigureAction"))
      }
    }
  }

  final override fun onBackPressed() {
    // Back moves the task to the background instead of finishing, so this screen cannot be closed
    // with back.
    moveTaskToBack(true)
  }

  final override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.reconfigure_screen_activity)

    initSplashAnimation()
    // readIntent has to run before the button text is set, because the text depends on bit 4 of
    // the action.
    readIntent(savedInstanceState)

    progressContainer = findViewById(R.id.ll_container)
    statusText = findViewById(R.id.tv_reconfigure_state)
    actionButton = findViewById(R.id.btn_reconfigure)
    actionButton.setText(
      if (BitUtils.isFlagSet(4L, reconfigureAction)) {
        R.string.delete_account_screen_login_button
      } else {
        R.string.logout_screen_login_button
      })
    actionButton.setOnClickListener(ClickHandler4(this, 3))
  }

  final override fun onResume() {
    super.onResume()
    // The view is brought up to date before the listener is registered. The contains check keeps
    // repeated resumes from adding this activity twice.
    updateReconfigureState()
    (ControlManager.getInstance() as ControlManagerImpl).also {
      if (!it.reconfigureListeners.contains(this)) {
        it.reconfigureListeners.add(this)
      }
    }
  }

  final override fun onPause() {
    (ControlManager.getInstance() as ControlManagerImpl).reconfigureListeners.remove(this)
    (ProvisioningManager.getInstance() as ProvisioningManagerImpl).observers.remove(this)
    super.onPause()
  }

  final override fun onSaveInstanceState(outState: Bundle) {
    // readIntent reads this value back when the activity is recreated.
    outState.putBoolean("BUNDLE_KEY_RETRY_RECONFIGURE", retryPending)
    super.onSaveInstanceState(outState)
  }

  final override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent is needed because readIntent reads the intent property, not this parameter.
    setIntent(intent)

    readIntent(null)
    updateReconfigureState()
  }

  final override fun onReconfigureStateChanged(state: Int) {
    Logger.info(tag, "onReconfigureStateChanged", "state=$state")
    // runOnUiThread runs the work at once when already on the UI thread and queues it otherwise,
    // which the @UiThread view methods need.
    runOnUiThread(ReconfigureStateRunnable(this, state))
  }
}
