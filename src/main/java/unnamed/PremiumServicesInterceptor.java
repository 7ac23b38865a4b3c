/*
 * Adds a basic Authorization header to every request through the premium client, built from the
 * configured user name and password. Both are read from configuration on each call, so a changed
 * value applies to the next request; a missing value becomes an empty string.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Response;

/** Signs the premium services requests with the configured user name and password (basic authentication). */
public final class PremiumServicesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String username = ConfigManager.instance.getString("/application/serviceproviderext/premiumfeature/premiumfeatureusername", "");
        String password = ConfigManager.instance.getString("/application/serviceproviderext/premiumfeature/premiumfeaturepassword", "");
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", Credentials.basic(username, password))
                .build());
    }
}
