package com.ixvano.android.msg.backup.entities.responses

/**
 * Error body of a failed backup server request: an error code and a message.
 */
class ResponseError {
    var code: Int = 0
    var message: String? = null

    override fun toString(): String = "ResponseError[code=$code, message=$message]"
}
