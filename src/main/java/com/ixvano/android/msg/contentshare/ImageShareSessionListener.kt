package com.ixvano.android.msg.contentshare

/**
 * Told when an image share session is over (its state events are no longer followed).
 */
interface ImageShareSessionListener {
    /** The image share session finished. */
    fun onFinished()
}
