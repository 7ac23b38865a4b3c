package unnamed

/** A condition checked when asked: [evaluate] says whether it holds now. */
interface Condition {
    fun evaluate(): Boolean
}
