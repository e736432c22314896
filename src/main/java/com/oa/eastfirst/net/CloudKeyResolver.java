/*
 * Gets a key string, first from preferences stored under the key URL and otherwise by downloading
 * it. A download takes the response body, cuts it at the first closing bracket, reads it as a JSON
 * array of strings, and passes the first entry through decodeKey; the result is saved back to
 * preferences. Any failure along that chain yields null, as does an unavailable network, so
 * callers must handle a null key.
 */
package com.oa.eastfirst.net;

import android.text.TextUtils;

import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.math.BigInteger;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudKeyResolver {

	public String getCloudKey() {
		String cloudKey = EastNewsPrefs.getString(AppUtil.getAppContext(),
				MainUrls.keyUrl, null);
		// A cached non-empty value is returned as is; only a missing or empty one leads to a
		// network fetch.
		if (TextUtils.isEmpty(cloudKey)) {
			cloudKey = fetchCloudKey(true);
		}
		return cloudKey;
	}

	public String fetchCloudKey(boolean isUseKeyPrefs) {
		String getKey = null;
		boolean enabled = DeviceUtil.isNetworkAvailable(AppUtil.getAppContext());

		if (enabled) {
			HttpHelper.Response response = HttpHelper.get(MainUrls.keyUrl);
			System.out.println("cloudKey2=" + response);
			if (null != response) {
				try {
					getKey = response.readText();
					// parseKeys may return null or an empty array; either makes the indexing below
					// throw, and the catch turns that into a null result.
					String[] keys = parseKeys(getKey);
					getKey = keys[0];
					// decodeKey returns null unless the token has exactly 13 characters, and that
					// null is still passed to saveString.
					getKey = decodeKey(getKey);
					EastNewsPrefs.saveString(AppUtil.getAppContext(),
							MainUrls.keyUrl, getKey);
				} catch (Exception e) {
					e.printStackTrace();
					getKey = null;
				}
			}
		}

		return getKey;
	}

	/**
	 * 将获取的keys填入keys数组中
	 */
	public String[] parseKeys(String data) {
		String[] keys = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				// Text after the first ']' is dropped so trailing content does not break parsing;
				// idx > 0 leaves data untouched when ']' is absent or is the first character.
				int idx = data.indexOf("]");
				if (idx > 0) {
					data = data.substring(0, idx + 1);
				}
				JSONArray arr = new JSONArray(data);
				String[] parsed = new String[arr.length()];
				for (int i = 0; i < arr.length(); i++) {

					parsed[i] = arr.getString(i);
				}
				keys = parsed;
			} catch (JSONException e) {
				// Malformed JSON leaves keys null.
				e.printStackTrace();
			}
		}

		return keys;
	}

	// Derives the key from a 13-character server token and hashes it together with the token.
	private String decodeKey(String key) {
		String result = null;
		if (key != null && key.length() == 13) {
			int i = 0;

			// Characters 1 to 8 form the source text and characters 10 to 12 drive the choices
			// below; characters 0 and 9 enter only through the final hash of the whole token.
			String str = key.substring(1, 9);
			char[] chars = key.substring(10).toCharArray();

			// Each length is a char code mod 8 raised to at least 3, so j and k fall in 3..7; a
			// code giving 1 becomes 3, one giving 6 stays 6.
			int j = chars[0] % 8;
			j = j < 3 ? 3 : j;
			int k = chars[1] % 8;
			k = k < 3 ? 3 : k;

			String str1 = str.substring(0, j);

			// str2 ends up as the last k characters of str in reverse order.
			String str2 = "";
			for (i = 0; i < k; i++) {
				str2 = str2 + str.charAt(str.length() - 1 - i);
			}

			// The shorter string is extended by cycling its own characters until the lengths
			// match; with j = 3 and k = 5, str1 "abc" becomes "abcab".
			if (str1.length() > str2.length()) {
				String str3 = str2;
				for (i = 0; i < str1.length() - str2.length(); i++) {
					str3 = str3 + str2.toCharArray()[i % str2.toCharArray().length];
				}
				str2 = str3;
			} else if (str2.length() > str1.length()) {
				String str3 = str1;
				for (i = 0; i < str2.length() - str1.length(); i++) {
					str3 = str3 + str1.toCharArray()[i % str1.toCharArray().length];
				}

				str1 = str3;
			}

			byte[] arrayOfByte1 = str1.getBytes();
			byte[] arrayOfByte2 = str2.getBytes();
			int[] arrayOfInt = new int[str1.length()];
			// The third control character picks one of four byte-wise combinations of the
			// equal-length strings: sum, absolute difference, AND or XOR.
			switch (chars[2] % 4) {
			case 0:
				for (i = 0; i < arrayOfInt.length; i++) {
					arrayOfInt[i] = (arrayOfByte1[i] + arrayOfByte2[i]);
				}

				break;
			case 1:
				for (i = 0; i < arrayOfInt.length; i++) {
					arrayOfInt[i] = Math.abs(arrayOfByte1[i] - arrayOfByte2[i]);
				}

				break;
			case 2:
				for (i = 0; i < arrayOfInt.length; i++) {
					arrayOfInt[i] = (arrayOfByte1[i] & arrayOfByte2[i]);
				}

				break;
			case 3:
				for (i = 0; i < arrayOfInt.length; i++) {
					arrayOfInt[i] = (arrayOfByte1[i] ^ arrayOfByte2[i]);
				}

				break;
			}

			for (i = 0; i < arrayOfInt.length; i++) {
				// Each value is written as hex with a leading zero added to single digits, and the
				// pieces are concatenated in order.
				String str4 = Integer.toHexString(arrayOfInt[i]);
				if (str4.length() == 1) {
					str4 = "0" + str4;
				}

				if (result != null) {
					str4 = result + str4;
				}

				result = str4;
			}

			// Short results are right-padded with '0' to 16 hex digits; six digits gain ten zeros.
			for (i = result.length(); i < 16; i++) {
				result = result + "0";
			}
			// The hex string is read as a non-negative big integer, written back in decimal, and
			// hashed with a fixed prefix and the full original token via DeviceUtil.md5Hex.
			result = com.oa.eastfirst.util.DeviceUtil.md5Hex("toutiao" + new BigInteger(result, 16).toString() + key);
		}

		return result;
	}

}
