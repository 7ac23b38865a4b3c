package unnamed;

/**
 * A page of a tabbed screen: told to set up the shared toolbar and when it becomes visible
 * ({@link MenuActionListener#setupTabToolbar}, {@link MenuActionListener#onFragmentVisible}).
 */
public interface TabFragmentCallbacks extends MenuActionListener {
}
