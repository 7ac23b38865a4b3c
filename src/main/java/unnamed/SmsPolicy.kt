package unnamed

import android.content.Context

/**
 * The SMS policy as some callers hold it; [com.ixvano.android.msg.chats.sms.SMSPolicyHelper] is
 * the implementation.
 */
interface SmsPolicy {
    /** Whether the policy lets the app handle SMS. */
    fun isAllowed(context: Context?): Boolean
}
