package unnamed

/**
 * The file store in use ([FileManagerProvider]'s instance), under the name some callers use for
 * it; the same class as [FileServiceImpl].
 */
typealias FileManagerImpl = FileServiceImpl
