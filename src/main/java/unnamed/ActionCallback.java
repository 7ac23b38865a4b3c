package unnamed;

/** Told of the outcome of a request to the device management server. */
public interface ActionCallback {
    void onFailure(ApiRequest request, Throwable throwable);

    void onResponse(ApiRequest request, ActionResult result);
}
