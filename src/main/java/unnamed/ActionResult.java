package unnamed;

/** The server's answer to an {@link ApiRequest}: its status and the item it returns. */
public class ActionResult {
    public final ResponseStatus status;
    public final Object item;

    public ActionResult(ResponseStatus status, Object item) {
        this.status = status;
        this.item = item;
    }
}
