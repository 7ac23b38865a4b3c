/*
 * Turns the HTTP outcome of a citizen verification report into its result: a 2xx status runs the
 * success action, while any other status or an I/O failure runs the error action with a message.
 */
package unnamed

import java.io.IOException

/** How the report to [serverUrl] went: a 2xx answer runs [onSuccess], anything else [onError]. */
class ReportHttpCallback(
    @JvmField val serverUrl: ServerUrl,
    @JvmField val onError: ReportErrorAction,
    @JvmField val onSuccess: ReportSuccessAction,
) : HttpClient.Callback {

    override fun onResponse(code: Int) {
        AppLog.info("WmcCitizenVerificationAnalytics", "reportHttp", "serverUrl=$serverUrl code=$code")
        // The range is inclusive, so 299 still succeeds, while a 304 reaches onError as "HTTP
        // 304".
        if (code in 200..299) {
            onSuccess.run()
        } else {
            onError.run("HTTP $code")
        }
    }

    override fun onFailure(error: IOException) {
        AppLog.error("WmcCitizenVerificationAnalytics", "reportHttp", "serverUrl=$serverUrl error=${error.message}")
        onError.run(error.message)
    }
}
