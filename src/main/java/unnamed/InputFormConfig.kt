package unnamed

/** The arguments of a chat's input form ([InputFormParams]) under the names the broadcast screen uses. */
class InputFormConfig<T> : InputFormParams<T>() {

    /** The limit of characters; the same as [limit]. */
    var maxLength: Int
        get() = limit
        set(value) {
            limit = value
        }

    /** The hint shown while input is disabled; the same as [disabledHint]. */
    var hint: String?
        get() = disabledHint
        set(value) {
            disabledHint = value
        }
}
