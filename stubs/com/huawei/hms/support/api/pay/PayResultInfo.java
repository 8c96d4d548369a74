// Stand-in for Huawei HMS: PayResultInfo.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    public String orderID;
    public String amount;
    public String requestId;
    /** Base64 SHA256withECDSA signature over the other fields, as PaySignUtil checks it. */
    public String sign;
}
