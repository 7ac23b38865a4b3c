/*
 * Wraps a rich card's JSON string; equality, hash and text form all depend on that string alone.
 */
package unnamed

class PushRichCard(val json: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushRichCard) return false
        if (json != other.json) return false
        return true
    }

    override fun hashCode(): Int {
        return json.hashCode()
    }

    override fun toString(): String {
        return "PushRichCard(json=$json)"
    }
}
