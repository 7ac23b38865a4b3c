/*
 * Holds a list of chatbot suggestions together with two URIs, an interaction flag and an optional
 * history id, and gives the holder value equality over all five fields.
 */
package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

class WmcChatbotChipList(val suggestions: List<ChatbotSuggestion>,
                         val uri: URI, val botUri: URI,
                         val allowInteraction: Boolean,
                         val historyId: HistoryID?) {
   override fun toString(): String {
       return "WMCChatbotChipList(suggestions=" + suggestions + ", uri=" + uri + ", botUri=" + botUri + ", allowInteraction=" + allowInteraction + ", historyId=" + historyId + ")"
   }
   override fun hashCode(): Int {
       // Uses the standard 31-multiplier hash over the same fields that equals compares, so equal
       // lists get equal hashes; a null historyId adds 0.
       var result = suggestions.hashCode()
       result = result * 31 + uri.hashCode()
       result = result * 31 + botUri.hashCode()
       result = result * 31 + allowInteraction.hashCode()
       result = result * 31 + (historyId?.hashCode() ?: 0)
       return result
   }
   override fun equals(other: Any?): Boolean {
       if (this === other) return true
       if ((other is WmcChatbotChipList).not()) return false
       other as WmcChatbotChipList
       // List equality goes element by element in order, so the same suggestions in a different
       // order are not equal.
       if (suggestions != other.suggestions) return false
       if (uri != other.uri) return false
       if (botUri != other.botUri) return false
       if (allowInteraction != other.allowInteraction) return false
       if (historyId != other.historyId) return false
       return true
   }
}
