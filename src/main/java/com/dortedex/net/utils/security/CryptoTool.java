/*
 * Provides string encryption, Base64 encoding and MD5 hashing helpers. encryptString and
 * decryptString do the cipher work. The algorithm, mode and padding come from KeyClass, and the
 * key bytes come from a NUL-padded key string. The API and SSO wrappers differ only in the key
 * they pass: KeyClass's salt key or Utils.getSharedKey(). Most methods log failures. Encryption
 * then returns null, while the decoding methods return their input.
 */
package com.dortedex.net.utils.security;

import android.util.Base64;

import com.dortedex.net.models.KeyClass;
import com.dortedex.net.utils.Log;
import com.dortedex.net.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoTool {

	public static final boolean debug = false;

	/**
	 * Appends padChar until the length is a multiple of desiredSize. Example: length 10, size 8
	 * gives leftOver 2 and padCount 6, so 16 chars. A length already on a multiple gives padCount
	 * == blockOf and is left unchanged.
	 */
	public static String doPadWithString(String data, int desiredSize, String padChar)
	{
		String returnData = data;
		int blockOf = desiredSize;
		int leftOver = returnData.length() % blockOf;
		int padCount = blockOf - leftOver; // The number of padding required
		if ((padCount > 0) && (padCount < blockOf)) // There is some need to pad
		{
			StringBuffer sb = new StringBuffer(returnData.length()+padCount);
			sb.insert(0, returnData);
			while (padCount > 0)
			{
				sb.append(padChar);
				padCount--;
			}
			returnData = sb.toString();
		}
		return returnData;
	}

	public static final String ENCODING = "ISO-8859-1";

	public static String encryptString(String stringToEncrypt, String saltKey) {
		String encryptedMessage = null;
		// The key is padded with NUL chars to a multiple of 24, and the message to a multiple of
		// 8, before the cipher sees them.
		saltKey = doPadWithString(saltKey, 24, String.valueOf((char)0));
		stringToEncrypt = doPadWithString(stringToEncrypt, 8, String.valueOf((char)0));
		KeyClass keyClass = KeyClass.getInstance();
		String algorithm = keyClass.getAlgorithm();
		String mode = keyClass.getMode();
		String padding = keyClass.getPadding();
		SecretKeySpec skeySpec = new SecretKeySpec(saltKey.getBytes(), algorithm);

		try {
			Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encryptedMessage = new String(Base64.encode(cipher.doFinal(stringToEncrypt.getBytes(ENCODING)),Base64.DEFAULT), ENCODING);
			// Base64 output is made URL-friendly by swapping '+' and '/' for '-' and '_'.
			// Base64.DEFAULT may insert line breaks, which remain.
			encryptedMessage = encryptedMessage.replace("+", "-").replace("/", "_");
		} catch (Exception e) {
			Log.INSTANCE.eStackTrace(e);
		}
		return encryptedMessage;
	}

	public static String decryptString(String encryptedString, String saltKey) {
		String decryptedString = null;
		saltKey = doPadWithString(saltKey, 24, String.valueOf((char)0));
		// Reverses the character swap from encryptString before Base64 decoding.
		encryptedString = encryptedString.replace("-", "+").replace("_", "/");
		KeyClass keyClass = KeyClass.getInstance();
		String algorithm = keyClass.getAlgorithm();
		String mode = keyClass.getMode();
		String padding = keyClass.getPadding();
		SecretKeySpec skeySpec = new SecretKeySpec(saltKey.getBytes(), algorithm);
		try {
			Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// trim() strips the trailing NUL padding added on encryption, since NUL is below the
			// space character; leading or trailing whitespace in the plaintext is stripped too.
			decryptedString = new String(cipher.doFinal(Base64.decode(encryptedString.getBytes(),Base64.DEFAULT)),ENCODING).trim();
		}catch(Exception e){
			Log.INSTANCE.eStackTrace(e);
			// On failure the caller gets the input back, already with '-' and '_' swapped back,
			// rather than null.
			decryptedString = encryptedString;
		}
		return decryptedString;
	}

	public static String encryptStringWithoutSaltKey(String stringToEncrypt) {
		String encodeValue = null;
		try{
			encodeValue = new String(Base64.encode(stringToEncrypt.getBytes("UTF-8"), Base64.DEFAULT),"UTF-8");
			// Base64.DEFAULT wraps lines, so newlines are removed to keep the value on one line.
			encodeValue = encodeValue.replace("\n","");
		}catch(Exception e){
			Log.INSTANCE.eStackTrace(e);
			encodeValue = stringToEncrypt;
		}
		return encodeValue;
	}

	public static String decryptStringWithoutSaltKey(String stringToDecrypt) {
		try{
			return new String(Base64.decode(stringToDecrypt.getBytes(),Base64.DEFAULT),"UTF-8").trim();
		}catch(Exception e){
			Log.INSTANCE.eStackTrace(e);
			return stringToDecrypt;
		}
	}
	public static String encryptWithSaltkey(String stringToEncrypt, String saltKey) {
		String encryptedString = encryptString(stringToEncrypt, saltKey);
		return encryptedString;
	}

	public static String encryptSSO(String stringToEncrypt) {
		String encryptedMessage = encryptString(stringToEncrypt, Utils.getSharedKey());
		return encryptedMessage;
	}

	public static String decryptAPI(String encryptedMessage) {
		String decryptedMessage = decryptString(encryptedMessage, KeyClass.getInstance().getSaltKey());
		return decryptedMessage;
	}

	public static String encryptAPI(String message) {
		String decryptedMessage = encryptString(message, KeyClass.getInstance().getSaltKey());
		return decryptedMessage;
	}

	public static String decryptSSO(String encryptedMessage) {
		String decryptedMessage = decryptString(encryptedMessage, Utils.getSharedKey());
		return decryptedMessage;
	}

	public static String decryptWithsaltkey(String encryptedMessage, String saltKey) {
		// Keys of 20 or more chars are cut to 20, which the padding in decryptString then extends
		// with 4 NULs to 24.
		if (saltKey.length() >= 20)
			saltKey = saltKey.substring(0, 20);

		String decryptedMessage = decryptString(encryptedMessage, saltKey);
		return decryptedMessage;
	}

	public static String generateStringToMD5(String data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(data.getBytes());
			byte[] digestBytes = digest.digest();
			int len = digestBytes.length;
			StringBuilder sb = new StringBuilder(len << 1);
			int i;
			int second;
			for (i = 0; i < digestBytes.length; i++) {
				// Each digest byte becomes two lowercase hex digits, high nibble first. Example:
				// 0xAB gives 'a' then 'b', so the 16-byte digest yields 32 characters.
				int first = digestBytes[i] & 0x0F0;
				second = digestBytes[i] & 0x0F;

				sb.append(Character.forDigit(first >> 4, 16));
				sb.append(Character.forDigit(second, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.INSTANCE.eStackTrace(e);
			return null;
		}
	}

}
