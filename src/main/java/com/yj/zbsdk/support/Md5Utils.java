/*
 * Computes MD5 digests as 32-character lowercase hex strings, from a string, the concatenation of
 * two strings, a digest applied repeatedly, or a file's contents. String hashing goes through md5,
 * which the concat, repeated and twice variants all call, while md5File feeds the file stream into
 * the digest in chunks. Every method returns an empty string rather than throwing when input is
 * empty, missing or unreadable.
 */
package com.yj.zbsdk.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	@NonNull
	public static String md5OfConcat(String str1, String str2) {
		// Java string concatenation turns null into "null", so a null argument is hashed as that
		// text instead of yielding an empty result.
		return md5(str1 + str2);
	}

	@NonNull
	public static String md5(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(s.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte aByte : bytes) {
				// Masking with 255 makes the byte unsigned, and a single hex digit is padded, so
				// byte 0x0A becomes "0a" and every byte yields exactly two characters.
				String tempStr = Integer.toHexString(aByte & 255);
				if (tempStr.length() == 1) {
					sb.append("0").append(tempStr);
				} else {
					sb.append(tempStr);
				}
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	@NonNull
	public static String md5Repeated(String s, int times) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}

		if (times <= 1) {
			return md5(s);
		}

		String md5 = md5(s);
		for (int i = 0; i < times - 1; i++) {
			md5 = md5(md5);
		}
		return md5;
	}

	@NonNull
	public static String md5Twice(String s) {
		return md5Repeated(s, 2);
	}

	@NonNull
	public static String md5File(File file) {
		String value = "";
		FileInputStream in = null;
		if (file == null) {
			return value;
		} else if (!file.isFile()) {
			return value;
		} else if (!file.exists()) {
			return value;
		} else {
			try {
				StringBuilder sb = new StringBuilder();
				byte[] buffer = new byte[8192];
				MessageDigest digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);

				int len;
				while ((len = in.read(buffer)) != -1) {
					digest.update(buffer, 0, len);
				}

				byte[] bytes = digest.digest();

				for (byte b : bytes) {
					String tempStr = Integer.toHexString(b & 255);
					if (tempStr.length() == 1) {
						sb.append("0").append(tempStr);
					} else {
						sb.append(tempStr);
					}
				}

				value = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			return value;
		}
	}
}
