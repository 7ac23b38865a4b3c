package unnamed;

/** A screen that can be drawn again. */
public interface RefreshableScreen {
    void refresh();
}
