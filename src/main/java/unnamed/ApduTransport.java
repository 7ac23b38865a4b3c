package unnamed;

/**
 * Sends a command to a smart card (an APDU) and returns the card's answer, which ends with the
 * two status bytes; null when the card could not be reached.
 */
public interface ApduTransport extends ChannelOwner {

    byte[] transmit(byte[] command);
}
