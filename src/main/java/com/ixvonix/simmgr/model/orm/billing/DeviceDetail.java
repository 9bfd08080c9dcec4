package com.ixvonix.simmgr.model.orm.billing;

import java.io.Serializable;

/**
 * The device a purchase was made on. PurchaseOrder only holds it; nothing fills it yet.
 */
public class DeviceDetail implements Serializable {
}
