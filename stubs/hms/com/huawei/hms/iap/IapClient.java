// Stand-in for Huawei's HMS IAP kit, a billing service: it answers unpaid unless a test's own call sets it paid.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {

    // purchase token -> {purchase data, signature}, shared by all clients
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Always succeeds here, while the real kit fails this check when the account or region cannot
     * pay.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    /**
     * Each product carries only its id, with no price or name, where the real kit returns full
     * product details from the store.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String id : req.getProductIds()) {
            products.add(new ProductInfo(id));
        }
        return new Task<>(new ProductInfoResult(products), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        Intent payScreen = new Intent("com.huawei.hms.iap.PAY")
                .putExtra("productId", req.getProductId())
                .putExtra("productName", req.getProductName())
                .putExtra("amount", req.getAmount())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, payScreen)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!paid || data == null) {
            return new PurchaseResultInfo(60000, null, null, "cancelled");
        }
        String token = UUID.randomUUID().toString();
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("productId", data.getStringExtra("productId"));
        purchase.put("price", data.getStringExtra("amount"));
        purchase.put("purchaseToken", token);
        purchase.put("developerPayload", data.getStringExtra("developerPayload"));
        purchase.put("purchaseState", 0);
        String json = new JSONObject(purchase).toString();
        // This signature is only a hex hash of the JSON, not an RSA signature as the real kit
        // gives.
        String signature = Integer.toHexString(json.hashCode());
        synchronized (owned) {
            owned.put(token, new String[]{json, signature});
        }
        return new PurchaseResultInfo(0, json, signature, "success");
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (owned) {
            for (String[] purchase : owned.values()) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (owned) {
            if (owned.remove(req.getPurchaseToken()) == null) {
                return new Task<>(null, new IapApiException(new Status(60052, null)));
            }
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }
}
