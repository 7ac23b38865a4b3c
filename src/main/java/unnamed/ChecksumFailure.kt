package unnamed

/**
 * A scanned code failed its error correction check. One shared instance is thrown (no stack
 * trace is filled in, as the failure is expected while scanning).
 */
class ChecksumFailure private constructor() : Exception("Checksum failure", null, false, false) {
    companion object {
        private val INSTANCE = ChecksumFailure()

        /** The shared instance. */
        @JvmStatic
        fun getInstance(): ChecksumFailure = INSTANCE
    }
}
