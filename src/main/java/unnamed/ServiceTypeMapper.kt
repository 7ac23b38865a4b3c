package unnamed

/**
 * Maps media view types (see [BasePreviewItem]) to the content they are sent as and to the
 * services recipients need for it. Content types: 1 file, 2 location, 3 chatbot content,
 * 4 shared sketch, 5 shared map.
 */
object ServiceTypeMapper {
    const val CONTENT_FILE = 1
    const val CONTENT_LOCATION = 2
    const val CONTENT_CHATBOT = 3
    const val CONTENT_SHARED_SKETCH = 4
    const val CONTENT_SHARED_MAP = 5

    /** The content an item of [viewType] is forwarded as. */
    @JvmStatic
    fun toContentType(viewType: Int): Int = when (viewType) {
        1, 3, 5, 7, 9, 11 -> CONTENT_CHATBOT
        BasePreviewItem.TYPE_LOCATION -> CONTENT_LOCATION
        BasePreviewItem.TYPE_SHARED_SKETCH -> CONTENT_SHARED_SKETCH
        BasePreviewItem.TYPE_SHARED_MAP -> CONTENT_SHARED_MAP
        else -> CONTENT_FILE
    }

    /** Same as [toContentType]: the share type of a preview item of [viewType]. */
    @JvmStatic
    fun getServiceType(viewType: Int): Int = toContentType(viewType)

    /** The services a recipient needs to get [contentType]; the first is the one required. */
    @JvmStatic
    fun getTechnologies(contentType: Int): ArrayList<ServiceTechnology> = getServiceTypes(contentType)

    /** Same as [getTechnologies]. */
    @JvmStatic
    fun getServiceTypes(contentType: Int): ArrayList<ServiceType> = when (contentType) {
        CONTENT_CHATBOT -> arrayListOf(ServiceType.RCS)
        CONTENT_SHARED_SKETCH -> arrayListOf(ServiceType.SERVICE_TYPE_SHAREDSKETCH)
        CONTENT_SHARED_MAP -> arrayListOf(ServiceType.SERVICE_TYPE_SHAREDMAP)
        else -> arrayListOf(ServiceType.ALL)
    }
}
