package unnamed

/**
 * The banner of the chat list as the remote configuration gives it, under the name some callers
 * use; the same as [RemoteConfigs] (kept in [RemoteConfigManager.remoteConfigs]).
 */
typealias NotificationBannerConfig = RemoteConfigs
