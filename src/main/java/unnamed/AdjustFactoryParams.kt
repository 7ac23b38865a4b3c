/*
 * Holds a fixed token string and a production flag, and gives them value equality. Two instances
 * are equal when both fields match, and hashCode is the token hash times 31 plus the flag hash, so
 * equal instances hash alike.
 */
package unnamed

class AdjustFactoryParams {
    val token: String = "YOUR_ADJUST_APP_TOKEN"
    val isProductionEnvironment: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdjustFactoryParams) {
            return false
        }
        val parent = other as AdjustFactoryParams
        if (token != parent.token) {
            return false
        }
        return isProductionEnvironment == parent.isProductionEnvironment
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        return result * 31 + isProductionEnvironment.hashCode()
    }

    override fun toString(): String {
        return "WmcAdjustFactoryParams(token=${token}, isProductionEnvironment=${isProductionEnvironment})"
    }
}
