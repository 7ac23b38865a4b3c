package unnamed

/** A callback that passes the result it gets on to another [ResultHolder]. */
class ResultForwarder<T>(@JvmField val target: ResultHolder<T>) : (T?) -> Unit {
    override fun invoke(result: T?) {
        target.set(result)
    }
}
