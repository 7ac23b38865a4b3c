/*
 * Returns its stored result cast to ResultHolder; only the ResultSource constructor stores a
 * value, after a null check.
 */
package unnamed

class ResultProvider : ResultHolder.Provider {
    var result: Any? = null

    constructor(result: ResultSource) {
        Checks.checkNotNull(result)
        this.result = result
    }

    constructor() {
        result = null
    }

    constructor(value: Int)

    override fun provide(request: RequestContext): ResultHolder<*> {
        return result as ResultHolder<*>
    }
}
