package com.ixvano.android.msg.chats.sms

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import unnamed.AppLog
import unnamed.SmsPolicy

/**
 * The SMS policy: the app may handle SMS only while it is the device's default SMS app or holds
 * the SMS permissions; it sends SMS only as the default SMS app. One instance serves the app
 * ([getInstance]); how the default SMS app is found and asked for depends on the Android version
 * ([SMSPolicyHelperImplApi24], [SMSPolicyHelperImplApi29]).
 *
 * Several names stand for one check (the callers' names are kept): [isAllowed], [isSmsAllowed],
 * [isPolicyAllowed], [checkDefaultSmsApp]; [hasSmsPermissions], [hasPermissions]; [isSmsRestricted],
 * [isRestricted]; [showPolicyDialog], [showSmsPolicyDialog].
 *
 * @param requestCode the request code the default SMS app prompt is started with
 */
abstract class SMSPolicyHelper(@JvmField val requestCode: Int) : SmsPolicy {

    /** Whether this app is the device's default SMS app. */
    abstract fun isDefaultSmsApp(context: Context?): Boolean

    /** The system prompt that makes this app the default SMS app; null when there is none. */
    protected abstract fun createDefaultSmsAppIntent(activity: Activity): Intent?

    /**
     * Asks the user (system prompt) to make this app the default SMS app.
     *
     * @return whether the prompt was started; false without a usable activity, when it is the
     * default already or when the device offers no such prompt
     */
    fun requestDefaultSmsApp(activity: Activity?): Boolean {
        if (activity == null || activity.isFinishing) {
            AppLog.warn(TAG, "requestDefaultSmsApp", "No usable activity")
            return false
        }
        if (isDefaultSmsApp(activity)) {
            return false
        }
        val intent = createDefaultSmsAppIntent(activity) ?: return false
        return try {
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(TAG, "requestDefaultSmsApp", "No activity for the prompt. ${e.message}")
            false
        }
    }

    /** Whether the SMS permissions (read, send, receive) are granted. */
    fun hasSmsPermissions(context: Context?): Boolean {
        val ctx = context ?: COMLibApp.getContext() ?: return false
        return SMS_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /** Same as [hasSmsPermissions]. */
    fun hasPermissions(context: Context?): Boolean = hasSmsPermissions(context)

    /**
     * Whether the policy lets the app handle SMS: it is the default SMS app or holds the SMS
     * permissions. False is when the SMS policy prompt is shown.
     */
    override fun isAllowed(context: Context?): Boolean = isDefaultSmsApp(context) || hasSmsPermissions(context)

    /** Same as [isAllowed]. */
    fun isSmsAllowed(context: Context?): Boolean = isAllowed(context)

    /** Same as [isAllowed]. */
    fun isPolicyAllowed(context: Context?): Boolean = isAllowed(context)

    /** Same as [isAllowed]. */
    fun checkDefaultSmsApp(context: Context?): Boolean = isAllowed(context)

    /** Whether the app may send SMS: only as the default SMS app. */
    fun canSendSms(context: Context?): Boolean = isDefaultSmsApp(context)

    /** Whether the app may not handle SMS at all (not [isAllowed]): incoming SMS are ignored. */
    fun isSmsRestricted(context: Context?): Boolean = !isAllowed(context)

    /** Same as [isSmsRestricted]. */
    fun isRestricted(context: Context?): Boolean = isSmsRestricted(context)

    /**
     * Shows the SMS policy prompt: the system prompt to make this app the default SMS app, unless
     * the policy is met already.
     */
    fun showPolicyDialog(activity: Activity?) {
        if (activity == null || isAllowed(activity)) {
            return
        }
        requestDefaultSmsApp(activity)
    }

    /** Same as [showPolicyDialog]. */
    fun showSmsPolicyDialog(activity: Activity?) = showPolicyDialog(activity)

    companion object {
        private const val TAG = "SMSPolicyHelper"

        private val SMS_PERMISSIONS = arrayOf(
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
        )

        /** The policy in use; [getInstance] sets it when it is null. */
        @JvmField
        @Volatile
        var instance: SMSPolicyHelper? = null

        /** The policy in use, made for this Android version when there is none yet. */
        @JvmStatic
        fun getInstance(): SMSPolicyHelper {
            instance?.let { return it }
            synchronized(SMSPolicyHelper::class.java) {
                if (instance == null) {
                    instance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        SMSPolicyHelperImplApi29(0)
                    } else {
                        SMSPolicyHelperImplApi24(0)
                    }
                }
                return instance!!
            }
        }
    }
}
