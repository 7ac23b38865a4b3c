/*
 * Turns the outcome of an OkHttp report request into one of two callbacks. A transport
 * IOException, or any status other than 200, calls onFailureAction with the failure result. Only a
 * 200 calls onSuccessAction with the success result. Each call ends in exactly one of the two
 * actions, after a debug log that names serverUrl.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CitizenReportCallback(
    val serverUrl: ServerUrl,
    val onFailureAction: (CitizenVerificationResponse) -> Unit,
    val onSuccessAction: (CitizenVerificationResponse) -> Unit
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        AppLog.debug(
            "WmcCitizenVerificationAnalytics",
            "reportHttp.onFailure",
            "serverUrl=$serverUrl"
        )
        onFailureAction.invoke(CitizenVerificationResults.failure.value)
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on both paths, including the early return below.
        response.use {
            // Only exactly 200 counts as success, so a 204 or a 3xx still reports failure.
            if (response.code() != 200) {
                AppLog.debug(
                    "WmcCitizenVerificationAnalytics",
                    "reportHttp.onResponse.use",
                    "Error when reporting to server url. code=${response.code()}, " +
                            "serverUrl=$serverUrl"
                )
                onFailureAction.invoke(CitizenVerificationResults.failure.value)
                return
            }
            AppLog.debug(
                "WmcCitizenVerificationAnalytics",
                "reportHttp.onResponse.use",
                "200 OK received! serverUrl=$serverUrl"
            )
            onSuccessAction.invoke(CitizenVerificationResults.success.value)
        }
    }
}
