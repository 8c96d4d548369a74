// Stand-in for HMSAgent's PaySignUtil (Huawei HMS, not served by a registry): verifies a paid
// result's SHA256withECDSA signature over its fields, sorted by name, with the merchant's public key.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class PaySignUtil {

    public static boolean checkSign(PayResultInfo info, String publicKey) {
        String content = "amount=" + info.amount + "&orderID=" + info.orderID + "&requestId=" + info.requestId;
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(info.sign));
        } catch (Exception e) {
            return false;
        }
    }
}
