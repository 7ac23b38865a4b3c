package unnamed

/**
 * What holds a scheduled task back: [TaskScheduler] runs the task only once [canRun] answers
 * true, asking again after a short wait each time it answers false.
 */
interface TaskConstraints {
    fun canRun(): Boolean
}
