package unnamed;

/** A screen whose content can be drawn again. */
public interface ContentScreen {
    void refreshContent();
}
