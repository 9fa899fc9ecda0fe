/*
 * Holds the pixel bytes and dimensions of a glyph bitmap that FTUtil returns.
 */
package c.e.ftutil;

public class JBitMap {
	public byte[] bm;
	public int width;
	public int rows;
	public int pitch;

	public JBitMap(byte[] bm, int width, int rows, int pitch) {
		this.bm = bm;
		this.width = width;
		this.rows = rows;
		this.pitch = pitch;
	}
}
