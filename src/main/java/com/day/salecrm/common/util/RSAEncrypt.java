/*
 * Loads an RSA public key from Base64 X.509 text, then encrypts byte arrays with PKCS#1 v1.5
 * padding. getPublicKey returns null until loadPublicKey succeeds. encrypt uses the key passed to
 * it, not the stored one.
 */
package com.day.salecrm.common.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密(服务端用私钥解密)
 */
public class RSAEncrypt {

	private RSAPublicKey publicKey;

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * 加载Base64编码的X.509公钥
	 */
	public void loadPublicKey(String publicKeyStr) throws Exception {
		byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
	}

	public byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// doFinal rejects input longer than the key size in bytes minus 11, for example more than
		// 117 bytes with a 1024-bit key.
		return cipher.doFinal(plainTextData);
	}
}
