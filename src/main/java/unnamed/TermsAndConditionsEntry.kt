package unnamed

/**
 * An entry of the terms and conditions text as the terms screen lists it ([ListObserver]): the
 * same thing as an entry of any long text, [LongTextContent] (its type and its text), which is
 * what [LongTextViewerViewModel] loads.
 */
typealias TermsAndConditionsEntry = LongTextContent
