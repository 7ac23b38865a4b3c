package com.ixvano.android.msg.chats.sms

import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The SMS policy from Android 10 on: being the default SMS app is holding the SMS role, and the
 * app asks for the role with the role prompt.
 */
@RequiresApi(Build.VERSION_CODES.Q)
open class SMSPolicyHelperImplApi29(requestCode: Int) : SMSPolicyHelper(requestCode) {

    override fun isDefaultSmsApp(context: Context?): Boolean {
        val roleManager = context?.getSystemService(RoleManager::class.java) ?: return false
        return roleManager.isRoleAvailable(RoleManager.ROLE_SMS) && roleManager.isRoleHeld(RoleManager.ROLE_SMS)
    }

    override fun createDefaultSmsAppIntent(activity: Activity): Intent? {
        val roleManager = activity.getSystemService(RoleManager::class.java) ?: return null
        if (!roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
            return null
        }
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
    }
}
