package unnamed;

/**
 * Base of the list items; an item can be dismissed unless a subclass says otherwise.
 */
public abstract class BaseItem {
    public boolean isDismissable() {
        return true;
    }
}
