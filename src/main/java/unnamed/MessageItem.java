package unnamed;

/**
 * One item of a message's details list ({@link MessageDetails#getItems()}).
 */
public class MessageItem {
}
