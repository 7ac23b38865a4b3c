package unnamed

/** The errors of a Reed-Solomon codeword block are too many to be corrected. */
class CorrectionException(message: String) : Exception(message)
