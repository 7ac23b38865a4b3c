package unnamed;

/**
 * One entry of the mentions list; its type tells which kind of entry it is (2 marks the entries
 * that are picked out as the first mention).
 */
public class MentionItem {
    private final int type;

    public MentionItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
