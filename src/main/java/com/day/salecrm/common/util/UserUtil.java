/*
 * Encrypts a string with the embedded RSA public key through RSAEncrypt and returns the ciphertext
 * as Base64 text, or null when loading the key, encoding or encrypting throws.
 */
package com.day.salecrm.common.util;

import android.util.Base64;

public class UserUtil
{

    public static String encodeString(String oldString)
    {
        RSAEncrypt encrypt=new RSAEncrypt();
        byte[] bytes;
        try
        {
            encrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBQb1rHLX5RxnM"+
                    "87ZNZvTF5680HiU8RrlRmUV28SN1NTZonsfj9eq9IUVVOghoroCTzJ74"+
                    "o6tv36XrtV33tPnVMI+OcJQ+XOfdfldORru6rEvzVkI7ncLHTwngDnOf"+
                    "lqVgLIn1vx9gAzEu4PnNHc3CyuMAALGTfCUWLscbdDTq1wIDAQAB");
            // A null input throws here and is caught, so the method returns null.
            bytes=encrypt.encrypt(encrypt.getPublicKey(), oldString.getBytes("utf-8"));
        }
        catch(Exception e)
        {
            return null;
        }
        // Base64.DEFAULT puts line breaks into the output, so the result can contain newline
        // characters.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
