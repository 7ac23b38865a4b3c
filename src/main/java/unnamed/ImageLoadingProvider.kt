package unnamed

/** Hands out the app's avatar loader. */
object ImageLoadingProvider {

    private val loader: AvatarLoaderApi by lazy { AvatarLoader() }

    @JvmStatic
    fun get(): AvatarLoaderApi = loader
}
