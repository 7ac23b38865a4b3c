package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The premium services list that the server answers. */
public final class ServicesListResponse {
    public List<ServiceEntry> services = new ArrayList<>();

    public List<ServiceEntry> getServices() {
        return services == null ? new ArrayList<>() : services;
    }
}
