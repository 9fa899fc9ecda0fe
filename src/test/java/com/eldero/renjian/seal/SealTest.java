/*
 * Walks the seal feature with native graphics: from Main's settings to the seal form, then the
 * drawn seal, the saved picture, and a reopened form. The same form instance is reused for three
 * seals, so the ink colour, the paper colour and the chosen style stay set between runs. Each
 * drawn seal is read back through drawn, and ink counts the blue pixels in a rectangle. The layout
 * is checked by requiring enough ink in each region where a character should sit.
 */
package com.eldero.renjian.seal;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.SetActivity;
import com.eldero.renjian.activities.YinzhangActivityN;
import com.eldero.renjian.activities.YinzhangDrawActivity;
import com.eldero.renjian.beans.KeyBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings -> seal form (style, colours, columns) -> characters from the server -> the drawn seal
 * -> saved to the pictures dir; with 2, with 5 and with 10 characters (cut to 9).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SealTest extends AppTest {

    @Test
    public void sealOfTwoFiveAndTenCharactersIsDrawnAndSaved() throws Exception {
        pastFirstRun();
        // Granted before any screen opens, for the save into KeyBean.dicmDir later in the test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class); // logs in silently, loads the caches
        tap(main, R.id.titlebar_left);
        SetActivity set = launch(SetActivity.class, nextStarted());
        GridView grid = set.findViewById(R.id.set_grid);
        // Position 5 in the settings grid is the 印章 entry, the sixth of the grid's fourteen
        // entries.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        YinzhangActivityN form = launch(YinzhangActivityN.class, nextStarted());

        ((LinearLayout) form.findViewById(R.id.ziti_linear_1)).getChildAt(3).performClick();    // blue ink
        ((LinearLayout) form.findViewById(R.id.beijing_linear_1)).getChildAt(1).performClick(); // light yellow
        // The swatch is resolved from the resource so that pixels and the form's extra can be
        // compared with the real colour value.
        int yellow = app.getColor(R.color.lightyellow2);

        // two characters, style 2: one above the other
        tap(form, R.id.stype_image2);
        ((EditText) form.findViewById(R.id.yinzhang_content)).setText("高宁");
        tap(form, R.id.yinzhang_btn);
        YinzhangDrawActivity draw = launch(YinzhangDrawActivity.class, nextStarted());
        Bitmap seal = drawn(draw);
        // The top-left pixel must be exactly the paper colour, with no ink or blending at that
        // corner.
        assertEquals(yellow, seal.getPixel(0, 0));
        int h = seal.getHeight();
        // Style 2 stacks the two characters, so each half of the height needs more than 100 blue
        // pixels. For example, a seal 200 high is split at row 100.
        assertTrue(ink(seal, 0, 0, seal.getWidth(), h / 2) > 100);
        assertTrue(ink(seal, 0, h / 2, seal.getWidth(), h) > 100);

        tap(draw, R.id.yinzhang_savepic_btn);
        assertEquals("相册下可以看到印章图像！", toast());
        // The expected count of one file holds only if KeyBean.dicmDir is empty before this test.
        String[] saved = new File(KeyBean.dicmDir).list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".png") && new File(KeyBean.dicmDir, saved[0]).length() > 0);

        // five characters in three columns of 1, 2 and 2 (filled from the right)
        ((EditText) form.findViewById(R.id.yinzhang_content)).setText("三才者光星");
        ((EditText) form.findViewById(R.id.yinzhang_lieshuv)).setText("3");
        ((EditText) form.findViewById(R.id.yinzhang_lieshulistv)).setText("122");
        tap(form, R.id.yinzhang_btn);
        seal = drawn(launch(YinzhangDrawActivity.class, nextStarted()));
        // Integer division: for a width of 301, third is 100, and the last region runs to
        // getWidth, so it is 101 wide.
        int third = seal.getWidth() / 3;
        h = seal.getHeight();
        // A column with a single character is checked over its whole height. The half-height cells
        // below get a lower threshold of 50, because two characters share one column height.
        assertTrue(ink(seal, 0, 0, third, h) > 100);
        assertTrue(ink(seal, third, 0, 2 * third, h / 2) > 50);
        assertTrue(ink(seal, third, h / 2, 2 * third, h) > 50);
        assertTrue(ink(seal, 2 * third, 0, seal.getWidth(), h / 2) > 50);
        assertTrue(ink(seal, 2 * third, h / 2, seal.getWidth(), h) > 50);

        // ten characters: the seal of the first nine, in three columns of three
        ((EditText) form.findViewById(R.id.yinzhang_content)).setText("高宁三才者光星山水孝");
        ((EditText) form.findViewById(R.id.yinzhang_lieshuv)).setText("0");
        tap(form, R.id.yinzhang_btn);
        draw = launch(YinzhangDrawActivity.class, nextStarted());
        // The cut is visible in the txt extra of the intent, before anything is drawn.
        assertEquals("高宁三才者光星山水", draw.getIntent().getStringExtra("txt"));
        seal = drawn(draw);
        third = seal.getWidth() / 3;
        h = seal.getHeight() / 3;
        // The cells are walked row by row from the top left. For example, cell 5 gives x = 2 *
        // third and y = 1 * h, the right cell of the middle row. Each cell is a ninth of the seal,
        // so the threshold drops to 30.
        for (int cell = 0; cell < 9; cell++) {
            int x = cell % 3 * third, y = cell / 3 * h;
            assertTrue(ink(seal, x, y, x + third, y + h) > 30);
        }

        // the form opened again: the saved swatches' colours, without clicking them
        form = launch(YinzhangActivityN.class);
        // No swatch is clicked on the new form, so a yellow extra shows the earlier choice was
        // stored. The extra's default of 0 makes a missing extra fail the check.
        tap(form, R.id.yinzhang_btn);
        assertEquals(yellow, nextStarted().getIntExtra("yzbeijingColor", 0));
    }

    /**
     * The cast holds only while the seal image view holds a BitmapDrawable; any other drawable
     * throws ClassCastException.
     */
    static Bitmap drawn(YinzhangDrawActivity draw) {
        return ((BitmapDrawable) ((ImageView) draw.findViewById(R.id.yinzh_pic)).getDrawable()).getBitmap();
    }

    /** Blue ink (points are drawn anti-aliased over the paper) in [x0,x1) x [y0,y1). */
    static int ink(Bitmap b, int x0, int y0, int x1, int y1) {
        // Both bounds are half-open; if x0 >= x1 or y0 >= y1, the loops never run and the count is
        // 0.
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // A pixel counts only when its blue channel exceeds its red channel by more than
                // 100. For example, r=40, b=200 counts and r=120, b=200 does not, so blended edge
                // pixels count only where blue dominates.
                if (Color.blue(b.getPixel(x, y)) > Color.red(b.getPixel(x, y)) + 100) {
                    n++;
                }
            }
        }
        return n;
    }
}
