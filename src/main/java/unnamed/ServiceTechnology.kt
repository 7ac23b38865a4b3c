package unnamed

/** [ServiceType] under the name its Kotlin callers use: the services (technologies) contacts are picked by. */
typealias ServiceTechnology = ServiceType
