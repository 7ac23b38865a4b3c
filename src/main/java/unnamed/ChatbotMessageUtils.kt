package unnamed

/** Helpers of chatbot messages under the name some callers use: the same as [HistoryEntryUtils]. */
typealias ChatbotMessageUtils = HistoryEntryUtils
