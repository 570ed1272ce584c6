/*
 * Turns a string into Base64 text of its ciphertext from one shared TEA cipher object built from a
 * fixed class-level key, and turns that text back into the string; a null input gives null in both
 * directions.
 */
package com.elmerel.cd.util;

import com.elmerel.crypt.tea.TEA;
import com.elmerel.endec.base64.Base64Singleton;

import java.math.BigInteger;
import java.util.StringTokenizer;

public abstract class EncryptionBean {
    private static final BigInteger _KEY = 
        new BigInteger("39e353f36df9b909a3c37cb3d9ad599", 16);
    
    private static final TEA _CRYPT = new TEA(_KEY);
    
    public static String encrypt(String token) {
        String key = null;
        if ( token != null ) {
            // The appended | marks where the token ends, because decrypt keeps only the text
            // before the first |, so a token containing | comes back cut at that point and an
            // empty token comes back as null.
            byte[] cryptBytes = _CRYPT.encrypt(token + "|");
            key = new String(Base64Singleton.instance().encode(cryptBytes)); 
        }
        return key;
    }
    
    public static String decrypt(String key) {
        String token = null;
        if ( key != null ) {
            byte[] crypt = Base64Singleton.instance().
                                                decode(key.getBytes());
            StringTokenizer tok = new StringTokenizer(
                                                new String(_CRYPT.decrypt(crypt)), 
                                                "|");
            if (tok.hasMoreTokens()) {
                token = tok.nextToken();
            }
        }
        return token;
    }
}
