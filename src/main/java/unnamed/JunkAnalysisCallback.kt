package unnamed

import com.dortatra.wcl.URI

/** Told the result of a junk analysis of a message from [senderUri]. */
interface JunkAnalysisCallback {
    /** [result] is [JunkUtils.JUNK_STATE_JUNK] or [JunkUtils.JUNK_STATE_NOT_JUNK]. */
    fun onAnalysisResult(result: Int, senderUri: URI)
}
