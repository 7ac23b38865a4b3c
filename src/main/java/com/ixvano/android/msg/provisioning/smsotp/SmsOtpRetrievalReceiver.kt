/*
 * Turns SMS Retriever broadcasts into a result reported through the notifier. Only the retrieved
 * action is handled, and other actions are ignored without a report. Each path that completes
 * reports one result. It reports failure when the extras or the consent intent are missing, and
 * timeout for a timeout status or any unexpected status. It reports success, with the consent
 * intent, otherwise.
 */
package com.ixvano.android.msg.provisioning.smsotp

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.ixvano.android.msg.SafeBroadcastReceiver
import unnamed.AppLog
import unnamed.SmsOtpResult
import unnamed.SmsOtpResultNotifier

class SmsOtpRetrievalReceiver : SafeBroadcastReceiver() {

    override fun onValidIntentReceived(context: Context?, intent: Intent) {

        //This intent broadcasts an extra: EXTRA_STATUS that contains the status of the request.

        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val text = "SMS retrieved action event received: $intent"
            AppLog.debug(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", text)
            val extras = intent.extras
            if (extras == null) {
                AppLog.error(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", "Not able to obtain extra status")
                SmsOtpResultNotifier.notifyResult(SmsOtpResult.FAILED, null)
                return
            }
            // The cast is not nullable, so a missing or differently typed status throws here
            // before any result is reported.
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status
            AppLog.debug(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", "SMS retriever status code: $status")
            when {
                status.statusCode == CommonStatusCodes.TIMEOUT -> {
                    SmsOtpResultNotifier.notifyResult(SmsOtpResult.TIMEOUT, null)
                }
                status.statusCode == CommonStatusCodes.SUCCESS -> {
                    // Get consent intent from the extra
                    val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    if (consentIntent == null) {
                        AppLog.error(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", "Not able to obtain consent intent")
                        SmsOtpResultNotifier.notifyResult(SmsOtpResult.FAILED, null)
                        return
                    }
                    SmsOtpResultNotifier.notifyResult(SmsOtpResult.SUCCESS, consentIntent)
                }
                else -> {
                    // An unknown status code is reported as an error and then treated like a
                    // timeout, so listeners still get a result.
                    AppLog.report(IllegalStateException("Unexpected value retrieved: " + status.statusCode))
                    SmsOtpResultNotifier.notifyResult(SmsOtpResult.TIMEOUT, null)
                }
            }
        }
    }
}
