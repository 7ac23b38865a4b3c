/*
 * Plain holder for one service's details as the server's detail answer gives them: product code,
 * title, descriptions, devices and price. Each is a public field with a getter that returns it
 * unchanged.
 */
package unnamed;

/** The details of a premium service that the server answers. */
public final class PremiumServiceDetails {
    public String productCode;
    public String title;
    public String description;
    public String shortDescription;
    public String devices;
    public String price;

    public String getProductCode() {
        return productCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDevices() {
        return devices;
    }

    public String getPrice() {
        return price;
    }
}
