// Stand-in for ksoap2-android's org.kobjects.base64.Base64 (not served on Maven Central): standard
// Base64 without line breaks, handed on to android.util.Base64.
package org.kobjects.base64;

public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
