/*
 * Handles the response to a details request for one premium service product. On success it copies
 * the returned text fields onto the matching service in the manager's list. It then sends a Status
 * request for the same product, which continues in PremiumServiceStatusCallback. On failure it
 * logs, and the request that brings the manager's outstanding count to zero ends the fetch and
 * hands the service list to every listener.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callback for receiving the details of a premium service.
 */
public final class PremiumServiceDetailsCallback implements ApiCallback<PremiumServiceDetails> {

    public final PremiumServicesManagerImpl manager;
    public final String productCode;

    public PremiumServiceDetailsCallback(PremiumServicesManagerImpl manager, String productCode) {
        this.manager = manager;
        this.productCode = productCode;
    }

    @Override
    public final void onResponse(ApiCall<PremiumServiceDetails> call, ApiResponse<PremiumServiceDetails> response) {
        LogHelper.appendAndLog(new StringBuilder("Response for get premium service details available. ResponseProduct code="),
                productCode, "PremiumServicesManagerImpl", "loadPremiumServiceDetails.onResponse");
        // Update premium service details
        PremiumServiceDetails premiumServiceDetails = response.body;
        CopyOnWriteArrayList<PremiumService> availableServices = manager.services;
        // A null service list skips the update, but the status request is still sent.
        if (availableServices != null) {
            for (PremiumService service : availableServices) {
                // The match uses the product code from the response body, not this callback's
                // productCode. Only the first matching service is updated.
                if (service.code.equals(premiumServiceDetails.getProductCode())) {
                    String mTitle = premiumServiceDetails.getTitle();
                    // Null or empty values are stored as "", so this path never writes null into a
                    // service field.
                    service.title = TextUtils.isEmpty(mTitle) ? "" : mTitle;
                    String mDescription = premiumServiceDetails.getDescription();
                    service.description = TextUtils.isEmpty(mDescription) ? "" : mDescription;
                    String mShortDescription = premiumServiceDetails.getShortDescription();
                    service.shortDescription = TextUtils.isEmpty(mShortDescription) ? "" : mShortDescription;
                    String mDevices = premiumServiceDetails.getDevices();
                    service.devices = TextUtils.isEmpty(mDevices) ? "" : mDevices;
                    String mPriceStr = premiumServiceDetails.getPrice();
                    service.price = TextUtils.isEmpty(mPriceStr) ? "" : mPriceStr;
                    break;
                }
            }
        }
        // Send the status for this product code
        ServiceRequest statusBody = new ServiceRequest("Status", productCode);
        JsonConverter gson = new JsonConverterBuilder().build();
        ByteArrayRequestBody jsonBody = HttpRequestBody.create(ContentType.Companion.parse("application/json; charset=utf-8"),
                gson.toJson(statusBody));
        manager.api.updateStatus(jsonBody).enqueue(new PremiumServiceStatusCallback(manager, productCode));
    }

    @Override
    public final void onFailure(ApiCall<PremiumServiceDetails> call, Throwable t) {
        AppLog.error("PremiumServicesManagerImpl", "loadPremiumServiceDetails.onFailure",
                "Unable to get premium service details for product=" + productCode + ". Reason=" + t.getMessage());
        // Check if all premium service have already loaded
        if (--manager.servicesCount == 0) {
            manager.fetchInProgress = false;
            for (PremiumServicesListener listener : manager.listeners) {
                listener.onPremiumServicesLoaded(manager.services);
            }
        }
    }
}
