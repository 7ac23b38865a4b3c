package com.ixvano.android.msg.chats.sms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Telephony

/**
 * The SMS policy before Android 10: the default SMS app is the one the telephony provider names,
 * and the app asks to become it with the change-default prompt.
 */
open class SMSPolicyHelperImplApi24(requestCode: Int) : SMSPolicyHelper(requestCode) {

    override fun isDefaultSmsApp(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return context.packageName == Telephony.Sms.getDefaultSmsPackage(context)
    }

    override fun createDefaultSmsAppIntent(activity: Activity): Intent? =
        Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.packageName)
}
