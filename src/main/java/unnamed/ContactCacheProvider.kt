package unnamed

/**
 * Holds the process's [ContactCache] of the contacts loaded from the address book; [reload]
 * drops them and loads the address book again.
 */
object ContactCacheProvider {

    private val cache = ContactCache()

    @JvmStatic
    fun getContactCache(): ContactCache = cache

    /** Drops the loaded contacts and loads the address book again. */
    fun reload() {
        cache.clear()
        ContactCacheManager.getInstance().reload()
    }
}
