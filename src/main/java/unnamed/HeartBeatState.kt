package unnamed

/** When an [AppInstance] was last used (looked up by name), in milliseconds since the epoch. */
class HeartBeatState {
    @Volatile
    var lastUpdate: Long = 0L
        private set

    /** Records that the instance is used now. */
    fun update() {
        lastUpdate = System.currentTimeMillis()
    }
}
