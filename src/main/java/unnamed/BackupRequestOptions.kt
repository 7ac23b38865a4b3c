package unnamed

import retrofit2.Call

/** A backup server request under way ([call]); cancelling it cancels the HTTP call. */
open class BackupRequestOptions(@JvmField val call: Call<*>) : CancellableRequest {
    override fun cancel() {
        call.cancel()
    }
}
