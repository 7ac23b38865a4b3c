/*
 * Holds one mentions-list entry: a single MentionItem, a list of them, or neither, with a
 * description that defaults to -1 and a required type. equals and hashCode use all four fields,
 * and a null item or list hashes to 0, so equal containers hash alike.
 */
package unnamed

class MentionsListItemContainer(@JvmField val description: Int = -1, @JvmField val singleItem: MentionItem? = null, @JvmField val itemsList: List<MentionItem>? = null, @JvmField val type: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MentionsListItemContainer) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (singleItem != other.singleItem) {
            return false
        }
        // The lists are compared with List equality, element by element and in order.
        return if (itemsList != other.itemsList) {
            false
        } else {
            type == other.type
        }
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + (singleItem?.hashCode() ?: 0)
        result = 31 * result + (itemsList?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "MentionsListItemContainer(description=$description, singleItem=$singleItem, itemsList=$itemsList, type=$type)"
    }

}
