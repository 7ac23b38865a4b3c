package unnamed;

/** Callback for the answer to an unsubscribe request; a failure puts back the service's earlier state. */
public final class UnsubscribeCallback implements ApiCallback<SubscriptionResponse> {

    public final PremiumServicesManagerImpl manager;
    public final String serviceId;
    public final PremiumService.SubscriptionState previousState;

    public UnsubscribeCallback(PremiumServicesManagerImpl manager, String serviceId, PremiumService.SubscriptionState previousState) {
        this.manager = manager;
        this.serviceId = serviceId;
        this.previousState = previousState;
    }

    @Override
    public void onResponse(ApiCall<SubscriptionResponse> call, ApiResponse<SubscriptionResponse> response) {
        PremiumServicesManagerImpl.applySubscriptionResponse(manager, serviceId, response.body);
    }

    @Override
    public void onFailure(ApiCall<SubscriptionResponse> call, Throwable t) {
        AppLog.warn("PremiumServicesManagerImpl", "unsubscribePremiumService.onFailure",
                "Unable to unsubscribe premium service=" + serviceId + ". Reason=" + t.getMessage());
        manager.setSubscriptionState(serviceId, previousState);
        PremiumService service = null;
        for (PremiumService next : manager.services) {
            if (next.code.equals(serviceId)) {
                service = next;
                break;
            }
        }
        for (PremiumServicesListener listener : manager.listeners) {
            listener.onSubscriptionResult(service, true);
        }
    }
}
