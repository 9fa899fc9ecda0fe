/*
 * Concatenates the unpadded lowercase hex code of each UTF-16 char, so "a" gives "61" and a
 * surrogate pair gives two codes.
 */
package c.e.ft01;

public class HanziToUnicode {

    /**
     * 汉字转成十六进制编码 (不带前缀)，如 "一" -> "4e00"；多个字依次连接
     */
    public static String chinaToUnicodeNoUSign(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(Integer.toHexString(str.charAt(i)));
        }
        return sb.toString();
    }
}
