/*
 * Immutable triple of an owner, an index and a timestamp, each set once by the constructor.
 */
package unnamed;

public final class TimestampedEntry
{
    public final EntryOwner owner;
    public final int index;
    public final long timestamp;

    public TimestampedEntry(final EntryOwner owner, int index, long timestamp)
    {
        this.owner = owner;
        this.index = index;
        this.timestamp = timestamp;
    }
}
