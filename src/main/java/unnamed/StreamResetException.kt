package unnamed

import java.io.IOException

import kotlin.jvm.JvmField

/**
 * The exception message holds the value of errorCode.
 */
class StreamResetException(@JvmField val errorCode: Http2ErrorCode) :
    IOException("stream was reset: $errorCode")
