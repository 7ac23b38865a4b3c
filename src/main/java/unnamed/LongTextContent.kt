/*
 * Pairs a type code with a block of text, and prints itself under the name
 * `LongTextViewerContentData`.
 */
package unnamed

data class LongTextContent(
   val type: Int,
   val data: CharSequence
) {
   override fun toString(): String {
      return "LongTextViewerContentData(type=$type, data=$data)"
   }
}
