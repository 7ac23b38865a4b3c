package unnamed;

import java.util.ArrayList;

/**
 * The items a {@link ListLoader} loaded.
 */
public class ListResult extends ArrayList<Object> {
}
