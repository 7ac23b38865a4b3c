package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A coroutine scope whose children are bound to one job.
 */
interface JobScope : CoroutineScope

/**
 * The scope of [withCoroutineScope]: its job is a child of the calling coroutine's job, and the
 * caller is resumed with the block's result only after every coroutine launched in the scope has
 * completed. A failed block or a failed child fails the whole scope, and with it the caller's job.
 */
class ScopedCoroutine<R>(
    private val uCont: Continuation<R>,
    parentContext: CoroutineContext
) : JobScope, Continuation<R> {

    private val job: CompletableJob = Job(parentContext[Job])

    override val coroutineContext: CoroutineContext = parentContext + job

    override val context: CoroutineContext
        get() = coroutineContext

    /** 0 while finishing is being decided, 1 once the caller was told to wait, 2 when done at once. */
    private val decision = AtomicInteger(0)

    @Volatile
    private var immediate: Result<R>? = null

    /** The block finished after suspending: the caller is resumed once the children are done. */
    override fun resumeWith(result: Result<R>) {
        val outcome = finish(result)
        if (outcome != null) {
            uCont.intercepted().resumeWith(outcome)
        }
    }

    /**
     * The block finished without suspending: returns its result when no child is still running,
     * else [COROUTINE_SUSPENDED] (the caller is resumed later). A failure is thrown.
     */
    internal fun completeDirectly(result: Result<R>): Any? {
        val outcome = finish(result) ?: return COROUTINE_SUSPENDED
        return outcome.getOrThrow()
    }

    /**
     * Completes the job with [result]. Returns the outcome when the job completed at once; else
     * returns null and resumes the caller with the outcome when the job completes. A child's
     * failure turns a successful result into that failure.
     */
    private fun finish(result: Result<R>): Result<R>? {
        val failure = result.exceptionOrNull()
        if (failure != null) job.completeExceptionally(failure) else job.complete()
        job.invokeOnCompletion { cause ->
            val outcome = if (failure != null || cause == null) result else Result.failure(cause)
            immediate = outcome
            if (!decision.compareAndSet(0, 2)) {
                uCont.intercepted().resumeWith(outcome)
            }
        }
        if (decision.compareAndSet(0, 1)) return null
        return immediate
    }
}

/**
 * Starts [block] with [receiver] in the caller's thread, without dispatching. Returns the block's
 * result when it finished at once and [completion] had nothing left to wait for; otherwise
 * [COROUTINE_SUSPENDED], and [completion] resumes its caller later.
 */
fun <R> startCoroutineOrReturn(
    receiver: JobScope,
    completion: ScopedCoroutine<R>,
    block: suspend JobScope.() -> R
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, completion)
    } catch (e: Throwable) {
        return completion.completeDirectly(Result.failure(e))
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    @Suppress("UNCHECKED_CAST")
    return completion.completeDirectly(Result.success(result as R))
}
