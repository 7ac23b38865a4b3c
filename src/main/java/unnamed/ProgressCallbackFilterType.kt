package unnamed

/**
 * A filter of classes, such as the backup and restore progress callbacks that are left out when
 * a configuration is written: [accepts] says whether a class is one of those it matches.
 */
interface ProgressCallbackFilterType {
    /** Called for a field the filter passes over. */
    fun skipField(field: RcsPromotionPreferences)

    /** Whether [clazz] is one of the classes this filter matches. */
    fun accepts(clazz: Class<*>): Boolean
}
