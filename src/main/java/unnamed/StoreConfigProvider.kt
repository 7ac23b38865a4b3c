package unnamed

/** Holds the process's sticker store configuration. */
object StoreConfigProvider {
    @JvmStatic
    val configuration: StoreConfigurationImpl = StoreConfigurationImpl()
}
