package unnamed

/** The cache of group conversation infos, under the name some callers use; the same as [CallGroupManager]. */
typealias GroupChatInfoCache = CallGroupManager
