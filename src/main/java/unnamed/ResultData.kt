package unnamed

/** The result of a lookup answered to a [CallGroupManager.Callback]: any kind of value. */
typealias ResultData = Any
