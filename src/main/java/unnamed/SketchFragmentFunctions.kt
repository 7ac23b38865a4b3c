@file:JvmName("SketchFragmentFunctions")

package unnamed

import android.app.Activity

/*
 * Helpers the call screens call without a receiver: logging at a level, the permission checks and
 * requests of [PermissionHelper], whether a call blocks the camera, and scheduling a task.
 */

/** Logs [message] at info level. */
fun logInfo(tag: String?, method: String?, message: String?) = AppLog.info(tag, method, message)

/** Logs [message] at warning level. */
fun logWarning(tag: String?, method: String?, message: String?) = AppLog.warning(tag, method, message)

/** Logs [message] at error level. */
fun logError(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

/** Logs [prefix] followed by [value] at info level. */
fun logBoolean(prefix: String?, tag: String?, method: String?, value: Boolean) = LogHelper.logBoolean(prefix, tag, method, value)

/** Whether [permission] is granted. */
fun isGranted(permission: String?): Boolean = PermissionHelper.isGranted(permission)

/** Asks for [permissions] with the request code [requestCode]; [callback] gets the answer. */
fun requestPermission(requestCode: Int, activity: Activity?, callback: PermissionRequestCallback, vararg permissions: String) =
    PermissionHelper.requestPermission(requestCode, activity, callback, *permissions)

/** Whether a call in progress holds the camera, so it may not be used now. */
fun isBlocked(): Boolean = BlockingPolicy.isCameraBlocked()

/** Schedules the task [builder] describes. */
fun scheduleTask(builder: TaskBuilder): Boolean = TaskScheduler.schedule(builder)
