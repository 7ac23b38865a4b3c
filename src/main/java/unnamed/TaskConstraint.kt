package unnamed

/**
 * A [TaskConstraints] written as one condition: the task may run while [isSatisfied] is true.
 */
abstract class TaskConstraint : TaskConstraints {
    abstract fun isSatisfied(): Boolean

    override fun canRun(): Boolean = isSatisfied()
}
