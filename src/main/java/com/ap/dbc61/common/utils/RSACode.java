package com.ap.dbc61.common.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts login fields with the server's RSA public key (RSA/ECB/PKCS1Padding). The server holds
 * the matching private key.
 */
public class RSACode {
    /**
     * X.509 public key, Base64.
     */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoURmwXQaXgI7zvhNo8F6r4Ea1Q3YAGkMCiFhJP6+y1pj"
            + "obsSZyG+b5QTymgtbgADQytkKaWW83o3EvU7A2Dw9b0PsiY6aQ2rgd6c12exrWkXE3+toLQGmAkWYJmBy9q9rz/l"
            + "p/PhiJGuFR6fpTLkoS7sPWH9Oh+iLwuU8opzywaw9CT0sXII22hGyxsF6ta+ZtWXkiOZLUSzcAKwrXc2f0AN0fFk"
            + "rJocJCL6AoZzBSDWCaSjDynpz2vO9las4V0a9898XOLscFIBtFKBgEWT18Ty85w33lZA81BTkEnjAqjEEqj0lVwX"
            + "Ge+JMRGOuHA3T6ku9XrM1I7nI7LTnMaHqQIDAQAB";

    /**
     * Returns the cipher text as Base64 on one line (no wrapping), or "" when encryption fails.
     */
    public static String getEncodeString(String plain) {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
