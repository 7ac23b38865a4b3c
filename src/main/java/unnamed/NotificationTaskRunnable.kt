package unnamed

/** Runs [action] on [notification]: [ACTION_REFRESH] shows it again with its current content. */
class NotificationTaskRunnable(private val notification: BaseMessageNotification, private val action: Int) : Runnable {

    override fun run() {
        if (action == ACTION_REFRESH) {
            notification.refreshNotification()
        }
    }

    companion object {
        const val ACTION_REFRESH = 2
    }
}
