package unnamed

import android.graphics.Matrix

/**
 * Helpers of the chat launch flow.
 */
object ChatLauncher {

    /** States of a StateWaiterQueue: open (the initial null), done and cancelled. */
    @JvmField
    val STATE_OPEN: Any? = null
    @JvmField
    val STATE_DONE = Any()
    @JvmField
    val STATE_CANCELLED = Any()

    /**
     * Opens the chat with the conversation [conversationUri] (a URI text): a chatbot's in the
     * chatbot screen, anyone else's in the chat; an invalid one opens nothing.
     */
    @JvmStatic
    fun launch(activity: android.app.Activity, conversationUri: String) {
        val uri = try {
            com.dortatra.wcl.COMLibApp.uri().builder(conversationUri).build()
        } catch (e: RuntimeException) {
            null
        }
        if (uri == null || !uri.isValid()) {
            AppLog.error("ChatLauncher", "launch", "Invalid conversation uri=$conversationUri")
            return
        }
        activity.startActivity(IntentCreator.createChatIntent(activity, uri))
    }

    /**
     * Rotation angle, in whole degrees, of a matrix given by its 9 values (see [Matrix.getValues]).
     */
    @JvmStatic
    fun getMatrixAngle(values: FloatArray): Float {
        val radians = Math.atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())
        return -Math.round(Math.toDegrees(radians)).toFloat()
    }
}
