// Stand-in for Huawei HMS: PayReq.
package com.huawei.hms.support.api.entity.pay;

/**
 * The fields a payment request carries to HMSAgent.Pay.pay.
 */
public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public int sdkChannel;
    public String currency;
    public String country;
    public String urlVer;
    public String extReserved;
    public String sign;
    public String url;
    public String merchantName;
    public String serviceCatalog;
}
