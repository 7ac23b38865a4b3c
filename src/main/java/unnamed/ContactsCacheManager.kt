package unnamed

/** The contacts cache under the name some callers use: the same as [ContactCacheManager]. */
typealias ContactsCacheManager = ContactCacheManager
