package unnamed

import com.dortatra.wcl.URI
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Centralized logic to handle spam by resolving how a message should be handled by the app
 */
abstract class MessageJunkFilter() :
    JunkFilter {

    constructor(@Suppress("UNUSED_PARAMETER") flags: Int) : this()

    /**
     * Returns true only for incoming messages whose URI is unsupported and which are not accepted.
     */
    open fun checkJunk(params: JunkCheckParams): Boolean {
        val info = params.info
        // we are ignoring any junk state if the message is outgoing
        if (!isIncoming(info)) {
            Logger.info("MessageJunkController", "isJunk", "ignoring junk state for outgoing message")
            return false
        }
        onJunkChecked(info)
        // Codes: 2 accepted, 1 supported URI, 0 unsupported URI; accepted wins over the URI check.
        val handleType = if (isAcceptedInfo(info)) 2 else if (JunkUtils.isSupportedUri(getMessageUri(info))) 1 else 0
        when (handleType) {
            0 -> {
                return true
            }

            1 -> {
                // Droppable params that subclasses refuse to drop are neither handled nor
                // reported.
                if (params.canDrop && !shouldDropParams(params)) {
                    return false
                }
                handleJunk(params)
                return false
            }

            2 -> {
                return false
            }
        }
        // Unreachable with the codes above; kept as a logged fallback.
        Logger.logException(UnsupportedOperationException("Unknown message type= $handleType"))
        return false
    }

    /**
     * Checks whether the information is junk.
     *
     * @param info model information
     * @return true in case the message is junk, false otherwise
     */
    open fun isJunkInfo(info: Any): Boolean {
        val messageUri = getMessageUri(info)
        onJunkChecked(info)
        if (isAcceptedInfo(info)) {
            return false
        }
        // Unlike checkJunk, this returns true for supported URIs.
        return JunkUtils.isSupportedUri(messageUri)
    }

    /**
     * Handles junk
     */
    abstract fun handleJunk(params: JunkCheckParams)

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun queryRecords(where: String, selectionArgs: List<*>): List<*>

    abstract fun buildConfig(): DialogOptions

    @Throws(IOException::class, RequestException::class)
    abstract fun requestData(params: RequestParams?, filter: Map<*, *>?): RequestResult

    /**
     * Extracts the message URI from the information
     */
    abstract fun getMessageUri(info: Any): URI

    /**
     * Verify if this message is incoming
     */
    abstract fun isIncoming(info: Any): Boolean

    /**
     * Hook called before the junk checks, to be used by subclasses to
     * check information regarding the destination/message.
     *
     * @param info information regarding the message
     */
    open fun onJunkChecked(info: Any) = false

    /**
     * Accepted info that should never be junk list
     * Hook to be implemented by children classes
     */
    open fun isAcceptedInfo(info: Any): Boolean = false

    /**
     * Checks whether it is OK to drop these params
     */
    open fun shouldDropParams(params: JunkCheckParams) = false

    override fun reset() = Unit

}
