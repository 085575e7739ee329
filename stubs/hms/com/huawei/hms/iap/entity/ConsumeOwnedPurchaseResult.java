// Stand-in for Huawei's HMS IAP kit.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
