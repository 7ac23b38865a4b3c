/*
 * Handles the answer to one product's status request and counts it off against the manager's total
 * of awaited answers. A body updates that product's state. Success and failure both count as an
 * answer, and the last one to arrive tells the listeners that the list is loaded.
 */
package unnamed;

/**
 * Callback for receiving the subscription status of a premium service; once every listed service
 * has answered, the listeners get the loaded list.
 */
public final class PremiumServiceStatusCallback implements ApiCallback<SubscriptionResponse> {

    public final PremiumServicesManagerImpl manager;
    public final String productCode;

    public PremiumServiceStatusCallback(PremiumServicesManagerImpl manager, String productCode) {
        this.manager = manager;
        this.productCode = productCode;
    }

    @Override
    public void onResponse(ApiCall<SubscriptionResponse> call, ApiResponse<SubscriptionResponse> response) {
        // A response without a body leaves the state untouched but is still counted below.
        if (response.body != null) {
            PremiumServicesManagerImpl.applySubscriptionResponse(manager, productCode, response.body);
        }
        serviceLoaded();
    }

    @Override
    public void onFailure(ApiCall<SubscriptionResponse> call, Throwable t) {
        AppLog.error("PremiumServicesManagerImpl", "loadPremiumServiceStatus.onFailure",
                "Unable to get premium service status for product=" + productCode + ". Reason=" + t.getMessage());
        serviceLoaded();
    }

    private void serviceLoaded() {
        // Pre-decrement: with servicesCount at 3, the third call takes it from 1 to 0. Only that
        // call clears fetchInProgress and hands the listeners the list.
        if (--manager.servicesCount == 0) {
            manager.fetchInProgress = false;
            for (PremiumServicesListener listener : manager.listeners) {
                listener.onPremiumServicesLoaded(manager.services);
            }
        }
    }
}
