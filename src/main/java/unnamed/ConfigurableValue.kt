package unnamed

/** A mention item ([MentionItem]), as the mention list mappings name it. */
typealias ConfigurableValue = MentionItem
