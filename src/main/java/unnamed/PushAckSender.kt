/*
 * Reports to a server that a push message was not processed, by posting a small JSON body to the
 * base URL followed by the push id. The outcome arrives asynchronously through the returned
 * PendingResult: 2 for a 200 reply, 1 for a 404, and 0 when the base URL is empty or both attempts
 * fail. Each send makes at most two requests.
 */
package unnamed

import java.io.IOException
import org.json.JSONObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class PushAckSender(val httpCallFactory: Call.Factory, val baseUrl: String) {

    companion object {
        private const val TAG = "PushNotificationAckSender"
        private const val ACK_MARKED_AS_PROCESSED = 2
        private const val ACK_MARKED_AS_UNPROCESSED = 1
        private const val ACK_FAILED = 0
        const val CHECK_PROCESSED_RESPONSE_CODE = 200
        const val CHECK_NOT_REACHED_RESPONSE_CODE = 404
    }

    fun sendUnprocessedAck(pushId: String, pushVersion: String): PendingResult<Int> {
        val result = PendingResult<Int>(null)
        // Checked here because trySendingAck reads the last character of the URL, which throws on
        // an empty string.
        if (baseUrl.isEmpty()) {
            Logger.log(TAG, "sendUnprocessedAck", "Received base url is empty, result is ack not delivered")
            result.complete(ACK_FAILED)
            return result
        }

        // Prepare request JSON
        val requestJson = JSONObject().run {
            put("pnVersion", pushVersion)
            put("processed", false)
            return@run toString()
        }
        trySendingAck(result, pushId, requestJson, false)
        return result
    }

    // Posts the ack; a failed attempt is retried once before the result is completed as failed.
    fun trySendingAck(result: PendingResult<Int>, pushId: String, json: String, isRetry: Boolean) {

        val request = Request.Builder().apply {
            // Adds a slash only when missing, so base "acks" and "acks/" both give "acks/p1" for
            // push id p1.
            val ackPath = if(baseUrl.last() == '/') baseUrl + pushId else baseUrl + "/" + pushId
            url(ackPath)
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val body = RequestBody.create(mediaType, json)
            method("POST", body)
        }.build()

        httpCallFactory.newCall(request).enqueue(object: Callback {

            // The first failure re-sends the same JSON with isRetry set; a failure on that second
            // attempt completes the result with 0, so the recursion stops after one retry.
            private fun retry() {
                if(!isRetry) {
                    Logger.log(TAG, "trySendingAck.retry", "Retrying..")
                    trySendingAck(result, pushId, json, true)
                } else {
                    Logger.log(TAG, "trySendingAck.retry", "Retry failed")
                    result.complete(ACK_FAILED)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response whichever branch runs; any code other than 200 or 404
                // counts as a failure and goes to retry.
                response.use {
                    when(response.code()) {
                        CHECK_PROCESSED_RESPONSE_CODE -> {
                            Logger.log(TAG, "trySendingAck.onResponse.use", "200 OK received")
                            result.complete(ACK_MARKED_AS_PROCESSED)
                        }
                        CHECK_NOT_REACHED_RESPONSE_CODE -> {
                            Logger.log(TAG, "trySendingAck.onResponse.use", "404 NOT FOUND received")
                            result.complete(ACK_MARKED_AS_UNPROCESSED)
                        }
                        else -> {
                            retry()
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                retry()
            }

        })

    }

}
