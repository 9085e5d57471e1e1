// Stand-in for the repackaged Apache commons-codec jar (package org.apaches) that the app was built with.
// It hands on to the served commons-codec.
package org.apaches.commons.codec.digest;

public class DigestUtils {
	public static String md5Hex(String data) {
		return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
	}
}
