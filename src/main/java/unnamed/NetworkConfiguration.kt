package unnamed

/** The network settings in use (held by [CursorProvider.networkConfiguration]). */
interface NetworkConfiguration
