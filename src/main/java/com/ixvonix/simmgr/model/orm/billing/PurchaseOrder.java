/*
 * Jackson and Java-serializable record of one purchase: item type, nested purchase details,
 * developer payload, signature, device details and a timestamp, plus an id assigned separately
 * through setId. Each getter and setter pair carries the same @JsonProperty name as its field.
 * That keeps the JSON keys fixed where the Java names differ: the date field maps to dateTime, and
 * getPurchaseDetail maps to purchase.
 */
package com.ixvonix.simmgr.model.orm.billing;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.Date;

/**
 * Null properties are skipped on output. Properties missing from the order list, id and purchase,
 * are written after the listed ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "itemType",
    "billing",
    "developerPayload",
    "signature",
    "device",
    "dateTime"
})
public class PurchaseOrder implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("device")
    private DeviceDetail device;
    @JsonProperty("itemType")
    private String itemType;
    @JsonProperty("purchase")
    private PurchaseDetail purchase;
    @JsonProperty("developerPayload")
    private String developerPayload;
    @JsonProperty("signature")
    private String signature;
    // The field is named date, but its JSON key is dateTime. How the Date is formatted depends on
    // the ObjectMapper configuration.
    @JsonProperty("dateTime")
    private Date date;

    // The no-argument constructor lets Jackson create the object before filling its properties.
    public PurchaseOrder() {
    }

    // Sets everything except id, which stays null and is left out of JSON until setId is called.
    public PurchaseOrder(String itemType, PurchaseDetail purchase, String developerPayload, String signature, DeviceDetail device, Date date) {
        this.itemType = itemType;
        this.purchase = purchase;
        this.developerPayload = developerPayload;
        this.signature = signature;
        this.device = device;
        this.date = date;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("dateTime")
    public Date getDate() {
        return date;
    }

    @JsonProperty("dateTime")
    public void setDate(Date date) {
        this.date = date;
    }

    @JsonProperty("device")
    public DeviceDetail getDevice() {
        return device;
    }

    @JsonProperty("device")
    public void setDevice(DeviceDetail device) {
        this.device = device;
    }

    @JsonProperty("itemType")
    public String getItemType() {
        return itemType;
    }

    @JsonProperty("itemType")
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    @JsonProperty("purchase")
    public PurchaseDetail getPurchaseDetail() {
        return purchase;
    }

    @JsonProperty("purchase")
    public void setPurchaseDetail(PurchaseDetail purchase) {
        this.purchase = purchase;
    }

    @JsonProperty("developerPayload")
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @JsonProperty("developerPayload")
    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    @JsonProperty("signature")
    public String getSignature() {
        return signature;
    }

    @JsonProperty("signature")
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
