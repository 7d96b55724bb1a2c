/*
 * Signs text with an RSA private key given as Base64-encoded PKCS#8 data, using SHA1withRSA over
 * the text's UTF-8 bytes, and returns the signature as Base64.
 */
package com.pelbelia.common.wallet.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec e = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFac.generatePrivate(e);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
