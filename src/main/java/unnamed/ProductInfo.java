/*
 * Holds a product's code and name under the JSON keys named in JsonName. The fields are never
 * assigned in this class and are exposed only through getters.
 */
package unnamed;

public class ProductInfo {
    @JsonName(value = "ProductCode")
    private String productCode;
    @JsonName(value = "ProductName")
    private String productName;

    public final String getProductCode() {
        return this.productCode;
    }

    public final String getProductName() {
        return this.productName;
    }
}
