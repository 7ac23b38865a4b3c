package unnamed

import android.app.Activity
import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs citizen verifications (the user's citizen card, read through the card SDK) for chatbots:
 * an operation is initialised, then a method of the SDK is invoked, and the listeners registered
 * for the operation hear the results; results that arrive while no listener is registered wait in
 * the pending maps. The card SDK is not part of this app: every SDK call answers that the card
 * reader is not available.
 */
object CitizenVerificationManager {

    private const val TAG = "WmcCitizenVerificationManager"

    /** Result code of an SDK call when the card reader (SDK) is not available. */
    const val RESULT_SDK_NOT_AVAILABLE = "ES901"

    @JvmField
    val initListeners: MutableMap<CitizenVerificationOperation, CitizenVerificationInitListener> = ConcurrentHashMap()

    @JvmField
    val invokeListeners: MutableMap<CitizenVerificationOperation, Any> = ConcurrentHashMap()

    @JvmField
    val pendingInitResults: MutableMap<CitizenVerificationOperation, CitizenVerificationResponse> = ConcurrentHashMap()

    @JvmField
    val pendingInvokeResults: MutableMap<CitizenVerificationOperation, CitizenVerificationResponse> = ConcurrentHashMap()

    /** Counts the init operations (their names are numbered). */
    @JvmField
    var initOperationCounter = 0

    /** Counts the invoke operations (their names are numbered). */
    @JvmField
    var invokeOperationCounter = 0

    fun registerInitListener(operation: CitizenVerificationOperation, listener: CitizenVerificationInitListener) {
        initListeners[operation] = listener
    }

    fun registerListener(operation: CitizenVerificationOperation, listener: CitizenVerificationInvokeListener) {
        invokeListeners[operation] = listener
    }

    /** Forgets the listeners of [operation]. */
    fun unregister(operation: CitizenVerificationOperation) {
        initListeners.remove(operation)
        invokeListeners.remove(operation)
    }

    /** Initialises the SDK for [operation] from [activity]'s screen and tells the init listener. */
    fun initSdk(operation: CitizenVerificationOperation, activity: Activity?, params: CitizenVerificationParams) {
        AppLog.info(TAG, "initSdk", "operation=$operation params=$params activity=$activity")
        deliverInit(operation, notAvailable())
    }

    /** Invokes the SDK method of [params] for [operation] and tells the invoke listener. */
    fun invokeMethod(params: CitizenVerificationParams, operation: CitizenVerificationOperation) {
        AppLog.info(TAG, "invokeSdkMethod", "operation=$operation params=$params")
        deliverInvoke(operation, notAvailable())
    }

    /** Releases the SDK. */
    fun releaseSdk() {
        AppLog.info(TAG, "releaseSdk", "")
    }

    /** Tells the init listener of [operation] its [response], or keeps it pending. */
    fun deliverInit(operation: CitizenVerificationOperation, response: CitizenVerificationResponse) {
        val listener = initListeners[operation]
        if (listener == null) {
            pendingInitResults[operation] = response
        } else {
            listener.onInitResult(response, operation)
        }
    }

    /** Tells the invoke listener of [operation] its [response], or keeps it pending. */
    fun deliverInvoke(operation: CitizenVerificationOperation, response: CitizenVerificationResponse) {
        val listener = invokeListeners[operation] as? CitizenVerificationInvokeListener
        if (listener == null) {
            pendingInvokeResults[operation] = response
        } else {
            listener.notifyInvokeMethodResult(response, operation)
        }
    }

    /**
     * The address the result ([response] of [operation]) is reported to: the report url of
     * [params] with the ticket, the result code and the token; [forWebView] marks a page the user
     * opens.
     */
    fun buildUrl(params: CitizenVerificationParams, response: CitizenVerificationResponse, forWebView: Boolean): ServerUrl {
        val builder = Uri.parse(params.reportUrl ?: "").buildUpon()
        params.ticket?.let { builder.appendQueryParameter("ticket", it) }
        builder.appendQueryParameter("result", response.resultCode)
        builder.appendQueryParameter("token", response.token)
        if (forWebView) {
            builder.appendQueryParameter("webview", "1")
        }
        return ServerUrl(builder.build().toString())
    }

    private fun notAvailable() = CitizenVerificationResponse(RESULT_SDK_NOT_AVAILABLE, "", "The card reader is not available")
}
