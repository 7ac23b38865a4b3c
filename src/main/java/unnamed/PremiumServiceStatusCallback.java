package unnamed;

/**
 * Callback for receiving the subscription status of a premium service; once every listed service
 * has answered, the listeners get the loaded list.
 */
public final class PremiumServiceStatusCallback implements ApiCallback<SubscriptionResponse> {

    public final PremiumServicesManager2 manager;
    public final String productCode;

    public PremiumServiceStatusCallback(PremiumServicesManager2 manager, String productCode) {
        this.manager = manager;
        this.productCode = productCode;
    }

    @Override
    public void onResponse(ApiCall<SubscriptionResponse> call, ApiResponse<SubscriptionResponse> response) {
        if (response.body != null) {
            PremiumServicesManager2.applySubscriptionResponse(manager, productCode, response.body);
        }
        serviceLoaded();
    }

    @Override
    public void onFailure(ApiCall<SubscriptionResponse> call, Throwable t) {
        Logger3.error("PremiumServicesManagerImpl", "loadPremiumServiceStatus.onFailure",
                "Unable to get premium service status for product=" + productCode + ". Reason=" + t.getMessage());
        serviceLoaded();
    }

    private void serviceLoaded() {
        if (--manager.servicesCount == 0) {
            manager.fetchInProgress = false;
            for (PremiumServicesListener listener : manager.listeners) {
                listener.onPremiumServicesLoaded(manager.services);
            }
        }
    }
}
