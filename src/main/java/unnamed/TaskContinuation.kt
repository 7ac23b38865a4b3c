package unnamed

import com.google.android.gms.tasks.Continuation

/** A step that follows a [PendingTask]: it gets the finished task and answers the next result. */
interface TaskContinuation : Continuation<Any?, Any>
