/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the hex text, or an empty string if hashing
 * fails.
 */
package com.pelnelio.base.tools;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	/** 32 位小写 MD5 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the value positive, and %032x restores the leading zero digits that
			// BigInteger drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
