package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Shows the RCS promotion again once the retry interval after the user turned it down is over
 * ([scheduleRetry]).
 */
object PromotionScheduler {

    private val handler = Handler(Looper.getMainLooper())
    private val retry = Runnable { DialogActionNone.startPromotion() }

    /** Minutes between a refusal and the next promotion. */
    @JvmStatic
    fun getRetryIntervalMinutes(): Int = RcsPromotionConfig.getRetryIntervalMinutes()

    /** Shows the promotion again [getRetryIntervalMinutes] after [rejectedTimestamp]. */
    @JvmStatic
    fun scheduleRetry(rejectedTimestamp: Long) {
        val due = rejectedTimestamp + getRetryIntervalMinutes() * 60000L
        val delay = (due - System.currentTimeMillis()).coerceAtLeast(0L)
        AppLog.debug("RcsPromotionManager", "scheduleRetry", "retry in ${delay}ms")
        handler.removeCallbacks(retry)
        handler.postDelayed(retry, delay)
    }
}
