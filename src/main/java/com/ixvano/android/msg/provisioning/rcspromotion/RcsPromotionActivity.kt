/*
 * Shows a promotion screen with accept and reject buttons and handles the result of its warning
 * dialog. onCreate inflates the layout and fails fast if the button stub is missing. It then
 * inflates the stub and wires accept to a store-opening listener and reject to a negative listener
 * with a styled label. processOnDialogResult consumes every result for the warning dialog id, acts
 * only on the destructive action, and passes other ids to the base class.
 */
package com.ixvano.android.msg.provisioning.rcspromotion

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationHelper
import unnamed.AppBackupProvider
import unnamed.DialogActionNone
import unnamed.DialogBundle
import unnamed.IntentCreator
import unnamed.RcsPromotionActivityBinding
import unnamed.AppLog
import unnamed.NegativeClickListener
import unnamed.OpenStoreClickListener
import unnamed.TextStyles

open class RcsPromotionActivity : BaseActivity() {

    final override fun processOnDialogResult(id: String, actionId: String, data: DialogBundle): Boolean {
        var handled = false
        if ("com.ixvano.android.msg.RCS_PROMOTION_WARNING" == id) {
            if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == actionId) {
                // The cast is not nullable, so this throws if the bundle has no Boolean under this
                // key.
                val check = data.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                DialogActionNone.instance.setChecked(check)
                finish()

                AppLog.debug(logTag, "handleWarningDialogResult", "isTaskRoot=" + isTaskRoot)
                // When this activity is the only one in its task, finishing would leave nothing
                // behind, so the home screen is started.
                if (isTaskRoot) {
                    AppBackupProvider.getInstance()
                    val intent = IntentCreator.createHomeIntent(this)
                    startActivity(intent)
                }
            }
            // Set for any action on this id, including actions that do nothing, so the base class
            // never sees them.
            handled = true
        } else {
            handled = super.processOnDialogResult(id, actionId, data)
        }
        return handled
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.rcs_promotion_activity, null, false)
        // Checked on the detached view before setContentView, so a layout without the stub fails
        // here with its resource name instead of failing later at inflate.
        if (ViewBindings.findChildViewById<ViewStub>(view, R.id.vs_terms_buttons_container) == null) {
            val resourceName = view.resources.getResourceName(R.id.vs_terms_buttons_container)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as LinearLayout
        RcsPromotionActivityBinding(layout)
        setContentView(layout)

        // lazy inflate
        findViewById<ViewStub>(R.id.vs_terms_buttons_container).inflate()
        // bind buttons
        val positiveButton = findViewById<Button>(R.id.terms_button_positive)
        positiveButton.text = getText(R.string.rcs_promotion_button_accept)
        positiveButton.visibility = View.VISIBLE
        positiveButton.setOnClickListener(OpenStoreClickListener(this, 0))

        val negativeButton = findViewById<Button>(R.id.terms_button_negative)
        negativeButton.text =
            TextStyles.applyStyle(getText(R.string.rcs_promotion_button_reject), TextStyles.styleResolver.resolve(R.attr.termsRejectTextStyle))
        negativeButton.visibility = View.VISIBLE
        negativeButton.setOnClickListener(NegativeClickListener(this, 0))

        AppLog.debug("RcsPromotionManager", "onRcsPromotionScreenShown", "")
        NotificationHelper.getInstance().dismissNotification(0, 80908145)
    }

    companion object {
        const val defaultCode = 0
    }
}
