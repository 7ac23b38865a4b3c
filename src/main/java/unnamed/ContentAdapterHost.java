package unnamed;

/**
 * A screen whose content the app guide overlays point at; the screen itself (or its list adapter)
 * answers where each guide item is shown.
 */
public interface ContentAdapterHost {
}
