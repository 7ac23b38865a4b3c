package unnamed;

/** A screen that names itself for analytics. */
public interface ScreenNameProvider {
    String getScreenName();
}
