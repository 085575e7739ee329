// Stand-in for Huawei's HMS IAP kit.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {

    private List<String> productIds;

    /**
     * The price type is ignored here, unlike the real kit.
     */
    public void setPriceType(int priceType) {
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
