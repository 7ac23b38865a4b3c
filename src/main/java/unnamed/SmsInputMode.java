package unnamed;

/**
 * How SMS text is encoded: restricted to the GSM 7-bit alphabet, or chosen automatically (UCS-2
 * when the text needs it). Stored by ordinal.
 */
public enum SmsInputMode {
    GSM,
    AUTOMATIC
}
