/*
 * Picks a font colour in ZitiyanseActivity and checks that the resource id is stored under
 * KeyBean.Ziti_Color. Each of three glyph images in MainActivity is then scanned pixel by pixel.
 * Every non-transparent pixel must be within 7 of the chosen green on each channel, so
 * anti-aliasing may change only alpha, never the colour.
 */
package com.eldero.renjian.settings;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.ZitiyanseActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The font colour chosen in ZitiyanseActivity is stored and MainActivity draws the glyphs in it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontColourTest extends AppTest {

    @Test
    public void glyphsTakeTheChosenColour() throws Exception {
        pastFirstRun();
        ZitiyanseActivity ziti = launch(ZitiyanseActivity.class);
        GridView grid = ziti.findViewById(R.id.zitiyanse_grid);
        // Two clicks in a row: only the later one, position 1, may stay stored.
        grid.performItemClick(null, 9, 0);
        grid.performItemClick(null, 1, 0);
        assertEquals(R.color.main_green, SharedpreUtil.getInt(KeyBean.Ziti_Color, 0));

        // fsong, xing and zhuan are drawn for every built-in character; all their ink is green
        MainActivity main = launch(MainActivity.class);
        int green = app.getColor(R.color.main_green);
        for (int id : new int[]{R.id.main_image4, R.id.main_image5, R.id.main_image7}) {
            Bitmap glyph = ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap();
            int ink = 0, other = 0;
            for (int y = 0; y < glyph.getHeight(); y++) {
                for (int x = 0; x < glyph.getWidth(); x++) {
                    int c = glyph.getPixel(x, y);
                    // Fully transparent pixels are skipped, so the clear background never counts
                    // as either ink or other.
                    if (Color.alpha(c) > 0) {
                        // The tolerance is strict: channel differences of 7, 7 and 7 count as
                        // near, but a difference of 8 on any one channel counts as other.
                        boolean near = Math.abs(Color.red(c) - Color.red(green)) < 8
                                && Math.abs(Color.green(c) - Color.green(green)) < 8
                                && Math.abs(Color.blue(c) - Color.blue(green)) < 8;
                        ink += near ? 1 : 0;
                        other += near ? 0 : 1;
                    }
                }
            }
            // At least 101 matching pixels are required, so an empty glyph fails as well as a
            // wrongly coloured one.
            assertTrue("ink " + ink + ", other " + other, ink > 100 && other == 0);
        }
    }
}
