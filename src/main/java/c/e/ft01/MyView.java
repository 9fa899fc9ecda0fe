/*
 * Renders a one-bit glyph image given as a byte array, drawing one canvas point for each nonzero
 * byte, and can capture the view into a Bitmap. setBmpData supplies the buffer with its width, row
 * count and pitch; until a non-empty buffer is set, onDraw draws nothing of its own. When
 * showZitiInfo is 1, a non-empty zitMsg is drawn in blue before the points. getBitmap sends the
 * whole view through draw, so the snapshot holds the same points.
 */
package c.e.ft01;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.eldero.renjian.utils.LogUtil;

public class MyView extends View {
    static String LogTag = "DatuAct";
    private Paint paint = new Paint();
    private int paintColor;
    /**
     * Stored by setBmpData, but the drawing loop uses width as the row stride of the buffer.
     */
    private int pitch;
    private int rows;
    private int width;
    public byte[] bmpByteArr;
    /**
     * The value 1 draws zitMsg above the glyph; any other value skips it.
     */
    public int showZitiInfo = 0;
    public String zitMsg = "";

    public MyView(final Context context) {
        super(context);
    }

    public MyView(final Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setColor(int color) {
        paintColor = color;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (bmpByteArr == null || bmpByteArr.length == 0)
            return;
        LogUtil.i(LogTag, "MyViewShow.... onDraw.Line : bmpByteArr.length: " + bmpByteArr.length);
        if (showZitiInfo == 1) {
            if (zitMsg != null && !zitMsg.equals("")) {
                float defTextSize = 0;
                paint.setColor(Color.BLUE);
                defTextSize = paint.getTextSize();
                LogUtil.i(LogTag, "MyViewShow.... defTextSize: " + defTextSize);
                // The message is drawn at size 17, after which the size is set to one more than
                // the size read just before.
                paint.setTextSize(17);
                canvas.drawText(zitMsg, 10, 20, paint);
                paint.setTextSize(defTextSize + 1);
            }
        }
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        paint.setColor(paintColor);
        LogUtil.i(LogTag, "MyViewShow....: colorc1:2131034186 , " + paintColor);
        int w = getWidth();
        LogUtil.i(LogTag, "MyViewShow.... w:" + w + "," + width +","+ rows +","+ pitch);
        int w_del = 0;
        int h_del = 0;
        // Both offsets are half the gap between the view width and the glyph size. For a 100-pixel
        // view and a glyph 40 wide with 30 rows, w_del is 30 and h_del is 35; a glyph larger than
        // the view gives a negative offset.
        if (w>= 0) {
            if ( w > rows) {
                h_del = (w - rows) / 2;
            } else {
                h_del = (w - rows) / 2;
            }
            if ( w > width) {
                w_del = (w - width) / 2;
            } else {
                w_del = (w - width) / 2;
            }
        }
        LogUtil.i(LogTag, "MyViewShow.... w 77 :" + w_del + " , " + h_del);
        // 逐点绘制非零像素
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < width; y++) {
                // Bytes are read row by row: index x*width+y is row x, column y, so the buffer
                // needs at least rows*width bytes. Each hit is drawn 20 plus w_del across and 8.5
                // plus h_del down.
                if ((bmpByteArr[x*width + y]) != 0) {
                    canvas.drawPoint(y + 20+ w_del , x + 8 + 0.5f + h_del , paint);
                    // Only points in the first two rows are logged.
                    if (x < 2) {
                        LogUtil.i(LogTag, "MyViewShow.... onDraw:(" + x + "," + y + ") " + (y + 20+ w_del) + " ; " + (x + 8) + "," + (y + 20+ w_del) + ", " + (x + 8 + 0.5f + h_del));
                    }
                }
            }
        }
        LogUtil.i(LogTag, "MyViewShow.... onDraw.....END");
    }

    public void setBmpData(byte[] arr, int width1, int rows1, int pitch1) {
        pitch = pitch1;
        rows = rows1;
        width =width1;
        bmpByteArr = arr;
    }

    public Bitmap getBitmap() {

        // The snapshot takes the view's laid-out size and uses ARGB_8888 unless the view is opaque
        // or has a nonzero drawing-cache background, which switches it to RGB_565 without alpha.
        int w = getRight() - getLeft();
        int h = getBottom() - getTop();
        boolean opaque = (getDrawingCacheBackgroundColor() != 0) || isOpaque();
        Bitmap bitmap = null;
        if (!opaque) {
            getDrawingCacheQuality();
            bitmap = Bitmap.createBitmap(getResources().getDisplayMetrics(), w, h, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(getResources().getDisplayMetrics(), w, h, Bitmap.Config.RGB_565);
        }

        if (opaque) {
            bitmap.setHasAlpha(false);
        }

        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);

        boolean clear = (getDrawingCacheBackgroundColor() != 0);

        Canvas canvas = new Canvas(bitmap);
        if (clear) {
            bitmap.eraseColor(getDrawingCacheBackgroundColor());
        }

        computeScroll();
        final int restoreCount = canvas.save();
        // The negated scroll offsets put the scrolled content at the bitmap origin. restoreToCount
        // undoes this, and setBitmap(null) detaches the canvas before the bitmap is returned.
        canvas.translate(-getScrollX(), -getScrollY());

        draw(canvas);

        canvas.restoreToCount(restoreCount);
        canvas.setBitmap(null);

        return bitmap;
    }
}
