/*
 * Converts two-digit hex text such as "0x1F" into bytes, one byte per array entry.
 */
package com.dalvanex.util;

public class StringUtil {
	// Converts hex strings such as "0x1F" into their byte values
	public static byte[] String2Byte(String hexStrings[]) {
		byte[] data = new byte[hexStrings.length];
		int b0 = 0;
		String tempString = "";
		for (int i = 0; i < hexStrings.length; i++) {
			tempString = hexStrings[i].trim().replaceFirst("0x", "").toUpperCase();
			b0 = charToByte(tempString.charAt(0));
			// High nibble: for "1F", 1 shifts to 0x10, then ORing 0xF below gives 0x1F.
			b0 = (byte) (b0 << 4);
			byte b1 = charToByte(tempString.charAt(1));
			data[i] = (byte) (b0 | b1);
		}
		return data;
	}

	public static byte charToByte(char c) {
		// Any character outside 0-9 and A-F yields -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
}
