package unnamed;

/**
 * Host that shows a fragment and is refreshed when capability answers arrive.
 */
public interface ShowFragmentHost {
}
