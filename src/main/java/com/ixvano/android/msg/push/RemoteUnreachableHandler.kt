package com.ixvano.android.msg.push

// A null value means the remote end could not be reached.
class RemoteUnreachableHandler(@JvmField val owner: PushSync) : (Int?) -> Unit {
  /**
   * A non-null code counts as success whatever its value; only null maps to REMOTE_UNREACHABLE.
   */
  override fun invoke(code: Int?) {
    if (code == null) {
      owner.callback.onResult(PushSync.Result(null, PushSync.Reason.REMOTE_UNREACHABLE))
    } else {
      owner.callback.onResult(PushSync.success(null))
    }
  }
}
