// Stand-in for Huawei's HMS IAP kit: only what the pay screen shows is kept.
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq {

    private String productId;
    private String productName;
    private String amount;
    private String developerPayload;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * This setter and the ones below drop their values, which the real kit sends with the order.
     */
    public void setPriceType(int priceType) {
    }

    public void setCountry(String country) {
    }

    public void setCurrency(String currency) {
    }

    public void setSdkChannel(String sdkChannel) {
    }

    public void setServiceCatalog(String serviceCatalog) {
    }
}
