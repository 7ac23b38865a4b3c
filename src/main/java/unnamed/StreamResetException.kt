package unnamed

import java.io.IOException

import kotlin.jvm.JvmField

/**
 * The exception message holds the value of a.
 */
class StreamResetException(@JvmField val a: Http2ErrorCode) :
    IOException("stream was reset: $a")
