package unnamed

/**
 * A resource to load, described by its [data] (e.g. a [WebResourceObject]).
 */
class Resource<T>(val data: T)
