/*
 * Jackson data holder for one purchase's order, package, product and token strings. Null fields
 * are left out when writing. With no setters, reading fills the private fields directly through
 * their @JsonProperty annotations.
 */
package com.ixvonix.simmgr.model.orm.billing;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Serialization writes properties in the listed order. Listed names with no matching field produce
 * nothing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "orderId",
    "packageName",
    "productId",
    "purchaseState",
    "purchaseTime",
    "purchaseToken"
})
public class PurchaseDetail {

    @JsonProperty("orderId")
    private String orderId;
    @JsonProperty("packageName")
    private String packageName;
    @JsonProperty("productId")
    private String productId;
    @JsonProperty("purchaseToken")
    private String purchaseToken;

    @JsonProperty("orderId")
    public String getOrderId() {
        return orderId;
    }

    @JsonProperty("packageName")
    public String getPackageName() {
        return packageName;
    }

    @JsonProperty("productId")
    public String getProductId() {
        return productId;
    }

    @JsonProperty("purchaseToken")
    public String getPurchaseToken() {
        return purchaseToken;
    }
}
