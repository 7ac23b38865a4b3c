/*
 * Holds top-level helpers for the junk messages feature, exposed to Java under the JunkUtilsKt
 * class name. They cover a readiness-based delay, a minimum version check on an installed package,
 * and an activity extension that manages two SMS requirement dialogs. The dialog helper first
 * reconciles any dialog already showing with the current SMS state. It shows a new dialog only
 * when the app is neither the default SMS app nor holds SMS permissions.
 */
@file:JvmName("JunkUtilsKt")

package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper

/**
 * Returns 0 once JunkUtils reports ready, and 2000 otherwise.
 */
fun getDelayMillis(): Int =
    if (JunkUtils.isReady()) 0 else 2000

fun <T> isVersionUpdated(context: Context, info: ContentProviderInfo<T>): Boolean {
    // A minVersionCode of -1 means there is no minimum, so the check passes without querying the
    // package manager.
    if (info.minVersionCode == -1) return true

    val packageManager = context.packageManager
    val packageName = info.packageName
    try {
        val packageInfo = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        // On API 28 and later, the long version code is narrowed to Int, which keeps only its low
        // 32 bits. Older levels read the deprecated int versionCode instead.
        val packageVersion = if (ChatUtils.isApiLevelAtLeast(Build.VERSION_CODES.P)) {
            (packageInfo.longVersionCode).toInt()
        } else {
            @Suppress("DEPRECATION") packageInfo.versionCode
        }
        // For example, an installed version of 120 with a minimum of 100 passes, while 99 fails.
        return packageVersion >= info.minVersionCode
    } catch (e: PackageManager.NameNotFoundException) {
        // A package that is not installed is logged and falls through to the false result below.
        Logger.debug("JunkUtils", "isVersionUpdated", "Unable to find package with name=$packageName! Message=${e.message}")
    }
    return false
}

fun BaseActivity.showJunkSmsPolicyRequirementsRequestDialog(dialogId: String) {
    val isDefaultSmsApp = SMSPolicyHelper.getInstance().isDefaultSmsApp(this)
    val hasSmsPermissions = SMSPolicyHelper.getInstance().hasSmsPermissions(this)
    // The dialog id selects the request type. Any other id reaches the error branch at the end
    // only if no dialog with that id is showing and neither SMS condition holds.
    val isDefaultSmsAppRequest = "com.ixvano.android.msg.JUNK_DEFAULT_SMS_APP_REQUEST" == dialogId
    val isSmsPermissionsRequest = "com.ixvano.android.msg.JUNK_SMS_PERMISSIONS_REQUEST" == dialogId

    if (DialogManager.isShowing(this, dialogId)) {
        // For a dialog already on screen, the default-app request is dismissed once the app is the
        // default SMS app. Any other id is dismissed once SMS permissions are granted. Otherwise
        // the dialog stays, and nothing new is shown.
        if (if (isDefaultSmsAppRequest) isDefaultSmsApp else hasSmsPermissions) {
            Logger.debug("JunkUtils", "showJunkSmsPolicyRequirementsRequestDialog", "No need to show the dialog! Dismissing it! Dialog=$dialogId")
            DialogManager.dismiss(this, dialogId)
        } else {
            Logger.debug("JunkUtils", "showJunkSmsPolicyRequirementsRequestDialog", "Dialog already visible! Dialog=$dialogId")
        }
        return
    }
    // Meeting either condition suppresses both dialogs. For example, holding SMS permissions alone
    // also stops the default-app request from appearing.
    if (isDefaultSmsApp || hasSmsPermissions) {
        Logger.debug("JunkUtils", "showJunkSmsPolicyRequirementsRequestDialog", "Dialog should not be show! isDefaultSmsApp=$isDefaultSmsApp, hasSmsPermissions=$hasSmsPermissions")
        return
    }

    Logger.debug("JunkUtils", "showJunkSmsPolicyRequirementsRequestDialog", "Showing dialog $dialogId")
    when {
        // Both request branches build the same config shape: a positive and a negative button, an
        // empty option list and two empty bundles. They differ only in the type and the string
        // resources.
        isDefaultSmsAppRequest -> {
            val bundle = BundleWrapper(Bundle())
            val fragmentRegistrar = BundleWrapper(Bundle())
            val textConfigList = ArrayList<WmcDialogOption>()
            val buttonsList = ArrayList<DialogButton>()
            val type = "com.ixvano.android.msg.JUNK_DEFAULT_SMS_APP_REQUEST"
            val title = R.string.junk_messages_default_sms_app_request_dialog_title.toString()
            val message = R.string.junk_messages_default_sms_app_request_dialog_message.toString()
            buttonsList.add(DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").apply { text = R.string.junk_messages_default_sms_app_request_dialog_positive_button.toString() }.build())
            buttonsList.add(
                DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE").apply { text = R.string.junk_messages_default_sms_app_request_dialog_negative_button.toString() }.build()
            )
            val dialogConfig = DialogConfig(type, true, false, false, title, message, false, buttonsList, textConfigList, bundle, fragmentRegistrar, null, null)
            DialogManager.show(this, dialogConfig)
        }
        isSmsPermissionsRequest -> {
            val bundle = BundleWrapper(Bundle())
            val fragmentRegistrar = BundleWrapper(Bundle())
            val textConfigList = ArrayList<WmcDialogOption>()
            val buttonsList = ArrayList<DialogButton>()
            val type = "com.ixvano.android.msg.JUNK_SMS_PERMISSIONS_REQUEST"
            val title = R.string.junk_messages_sms_permissions_request_dialog_title.toString()
            val message = R.string.junk_messages_sms_permissions_request_dialog_message.toString()
            buttonsList.add(DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").apply { text = R.string.junk_messages_sms_permissions_request_dialog_positive_button.toString() }.build())
            buttonsList.add(
                DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE").apply { text = R.string.junk_messages_sms_permissions_request_dialog_negative_button.toString() }.build()
            )
            val dialogConfig = DialogConfig(type, true, false, false, title, message, false, buttonsList, textConfigList, bundle, fragmentRegistrar, null, null)
            DialogManager.show(this, dialogConfig)
        }
        else -> Logger.logException(RuntimeException("Invalid dialogId=$dialogId"))
    }
}
