/*
 * Wraps native routines from the EncryptMsg library in instance methods that turn their byte-array
 * results into Strings. Each string wrapper starts from an empty result and skips the native call
 * when its input is empty. On any Exception it prints the stack trace and returns that default
 * instead of throwing.
 */
package com.altarix;

import android.text.TextUtils;

public class MyNDK {
	static {
		System.loadLibrary("EncryptMsg");
	}
	
    public static native byte[] encryptedData(String str, String key);
    
    public static native byte[] decryptedData(String str, String key);
    
	public static native byte[] getEncryptedData(String str);

	public static native byte[] getDecryptedData(String str);
   
	public static native byte[] getPointEncryptedData(String str);
	
	public static native byte[] getPointDecryptedData(String str);

	public static native String getSecretKey();

	public static native String getPublicKey();

	public static native String getServerKey();
	
	public static native long[] decodeHash(String str);

	
    public String readSecretKey() {
		String returnMsg = "";
		
		try {
			returnMsg = getSecretKey();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
    
	public String encryptString(String lineStr) {
		String returnMsg = "";
		
		try {
			if(TextUtils.isEmpty(lineStr)) {
				return returnMsg;
			}
			
			// new String(byte[]) decodes with the platform default charset; a null native result
			// raises NullPointerException, which the catch turns into "".
			returnMsg = new String(getEncryptedData(lineStr));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
    
	/**
	 * The key is checked first: an empty or null key returns lineStr unchanged, even when it is
	 * null, while an empty lineStr with a key gives "".
	 */
	public String encryptWithKey(String lineStr, String parseKey) {
		String returnMsg = "";
		
		try {
			if(TextUtils.isEmpty(parseKey)) {
				return lineStr;
			}
			
			if(TextUtils.isEmpty(lineStr)) {
				return returnMsg;
			}
			
			returnMsg = new String(encryptedData(lineStr, parseKey));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
	
	public String readPublicKey() {
		String returnMsg = "";
		
		try {
			returnMsg = getPublicKey();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
	
    public String encryptPoint(String lineStr) {
		String returnMsg = "";
		
		try {
			if(TextUtils.isEmpty(lineStr)) {
				return returnMsg;
			}
			returnMsg = new String(getPointEncryptedData(lineStr));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
	
	/**
	 * Same order as encryptWithKey: with no key the input passes through unchanged.
	 */
	public String decryptWithKey(String unLineStr, String parseKey) {
		String returnMsg = "";
		
		try {
			if(TextUtils.isEmpty(parseKey)) {
				return unLineStr;
			}
			
			if(TextUtils.isEmpty(unLineStr)) {
				return returnMsg;
			}
			
			returnMsg = new String(decryptedData(unLineStr, parseKey));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
	
	public String readServerKey() {
		String returnMsg = "";
		
		try {
			returnMsg = getServerKey();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
	
	public String decryptString(String unLineStr) {
		String returnMsg = "";
		
		try {
			if(TextUtils.isEmpty(unLineStr)) {
				return returnMsg;
			}
			
			returnMsg = new String(getDecryptedData(unLineStr));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
	
	public String decryptPoint(String unLineStr) {
		String returnMsg = "";
		
		try {
			if(TextUtils.isEmpty(unLineStr)) {
				return returnMsg;
			}
			
			returnMsg = new String(getPointDecryptedData(unLineStr));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnMsg;
	}
    
    /**
     * Unlike the string wrappers, hashStr reaches the native code without an emptiness check; the
     * one-element array {0} is returned only when an Exception is thrown.
     */
    public long[] decodeHashValues(String hashStr) {
		long[] returnArr = {0};
		
		try {
			returnArr = decodeHash(hashStr);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return returnArr;
	}
}
