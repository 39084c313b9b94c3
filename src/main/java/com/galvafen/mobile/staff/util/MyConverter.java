package com.galvafen.mobile.staff.util;

/**
 * Undoes the %XX and %uXXXX escaping that the server applies to the address it sends.
 */
public class MyConverter {

	public static String unescape(String src) {
		StringBuilder buf = new StringBuilder(src.length());
		int pos = 0;
		while (pos < src.length()) {
			int percent = src.indexOf('%', pos);
			if (percent < 0) {
				buf.append(src.substring(pos));
				break;
			}
			buf.append(src, pos, percent);
			if (percent + 6 <= src.length() && src.charAt(percent + 1) == 'u') {
				buf.append((char) Integer.parseInt(src.substring(percent + 2, percent + 6), 16));
				pos = percent + 6;
			} else if (percent + 3 <= src.length()) {
				buf.append((char) Integer.parseInt(src.substring(percent + 1, percent + 3), 16));
				pos = percent + 3;
			} else {
				buf.append('%');
				pos = percent + 1;
			}
		}
		return buf.toString();
	}
}
