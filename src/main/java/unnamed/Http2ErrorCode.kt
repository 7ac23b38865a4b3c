package unnamed

/**
 * HTTP/2 error codes (RFC 7540, section 7) with their wire values, sent when a stream or the
 * connection is reset.
 */
enum class Http2ErrorCode(@JvmField val httpCode: Int) {
    NO_ERROR(0),
    PROTOCOL_ERROR(1),
    INTERNAL_ERROR(2),
    FLOW_CONTROL_ERROR(3),
    SETTINGS_TIMEOUT(4),
    STREAM_CLOSED(5),
    FRAME_SIZE_ERROR(6),
    REFUSED_STREAM(7),
    CANCEL(8),
    COMPRESSION_ERROR(9),
    CONNECT_ERROR(0xa),
    ENHANCE_YOUR_CALM(0xb),
    INADEQUATE_SECURITY(0xc),
    HTTP_1_1_REQUIRED(0xd);

    companion object {
        /** The error code with the given wire value, or null for an unknown one. */
        @JvmStatic
        fun fromHttp2(code: Int): Http2ErrorCode? = values().firstOrNull { it.httpCode == code }
    }
}
