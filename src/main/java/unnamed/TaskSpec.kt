package unnamed

/** A task as some callers describe it: made with its [Builder], run by the [TaskScheduler]. */
class TaskSpec private constructor() {

    /** A [unnamed.TaskBuilder] under this name. */
    open class Builder(name: String) : unnamed.TaskBuilder(name)
}
