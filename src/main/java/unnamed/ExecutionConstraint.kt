package unnamed

/**
 * A condition a scheduled task needs to run (checked when it is about to run).
 */
interface ExecutionConstraint : TaskConstraints {

    fun isSatisfied(): Boolean

    override fun canRun(): Boolean = isSatisfied()
}
