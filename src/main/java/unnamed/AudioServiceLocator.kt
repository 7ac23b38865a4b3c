package unnamed

/**
 * Hands out the app's single audio service ([AudioManagerImpl]: player, recorder and playback
 * service), created on first use. [get], [getPlayer] and [getInstance] are the same service under
 * the names the screens use.
 */
object AudioServiceLocator {

    private val service: AudioManagerImpl by lazy { AudioManagerImpl() }

    /** The audio service. */
    @JvmStatic
    fun get(): AudioPlayer = service

    /** The audio service (same as [get]). */
    @JvmStatic
    fun getPlayer(): AudioPlayer = get()

    /** The audio service (same as [get]). */
    @JvmStatic
    fun getInstance(): AudioPlayer = get()
}
