package unnamed;

import com.welterel.idaasclient.ResultUserCert;

import java.util.HashMap;
import java.util.Map;

/**
 * On each toJson call, builds a new user certificate result from the stored field map and returns
 * its JSON, for a UserCertHandler source.
 */
public final class UserCertSupplier implements UserCertHandler.JsonSource {
    public final Map certFields;

    public UserCertSupplier(HashMap map) {
        certFields = map;
    }

    @Override
    public String toJson() {
        ResultUserCert cert = new ResultUserCert();
        cert.set(certFields);
        return new JsonConverter().toJson(cert);
    }
}
