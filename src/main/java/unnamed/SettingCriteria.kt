package unnamed

/**
 * A condition a setting depends on: whether it is offered at all (its availability criterion) or
 * whether it can be changed now (its enabled criterion). See [CriteriaSetting].
 */
fun interface SettingCriteria {
    /** Whether the condition holds now. */
    fun isMet(): Boolean
}
