package unnamed

import java.io.IOException

import kotlin.jvm.JvmField

/**
 * The exception message holds the value of a.
 */
class rz5(@JvmField val a: x22) :
    IOException("stream was reset: $a")
