/*
 * Declares the native font-rendering entry points. They set up a font face and character size,
 * render glyphs from encoded byte codes, and release the face. Glyph output comes back either as a
 * bare byte array or as a JBitMap carrying the pixel bytes with their width, row count and pitch.
 */
package c.e.ftutil;

public class FTUtil {
    public native int initLibFace(String ftName, int ftNum, int gFfaceHeight, int gFfaceWidth, int flag);

    public native int setInitCharSize(int charWidth, int charHeight, int resolutionX, int resolutionY);

    public native void setInitAndShowChar(int glyphIndex);

    public native byte[] getGlyphBitmap(String ftName, int ftNum, byte[] gbkcode, int gFfacePixelHeight, int gFfacePixelWidth, short flag);

    // 返回Bitmap的方式
    public native JBitMap getGlyphBitmap2JBM(String ftName, int ftNum, byte[] gbkcode, int gFfacePixelHeight, int gFfacePixelWidth, short flag);
    /**
     * Unlike getGlyphBitmap2JBM, this variant takes explicit lengths for both code arrays plus
     * extra font-number, format and size arguments.
     */
    public native JBitMap getGlyphBitmap2JBMN3(String ftName, int ftNum, byte[] gbkcode, int gbkcode_len, byte[] kang,
                                               int kang_len, int fontnum, int format, int ftsize, int ftnum2,
                                               short flag);


    public native int closeLibFace();

    // 返回Bitmap的方式
    public native void setInitAndShowCharN2(byte[] kang, int f);
    public native JBitMap getGlyphBitmapN2(byte[] inKangXi, int f, short flag);
}
