/*
 * Launches MainActivity past the first-run prompt and checks the first built-in character 人. Six
 * style images must be drawn in colour c1, and the pager text must hold its description. There
 * must also be two tabs and a two-row list. inked scans a bitmap pixel by pixel for any mostly
 * opaque pixel close to the ink colour. pages joins the text of the pager's child pages, and other
 * tests in this package reuse both helpers. Native graphics mode gives the style bitmaps real
 * pixels.
 */
package com.eldero.renjian.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Main shows the first built-in character 人: drawn styles, pager with tab titles, the list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShowTest extends AppTest {

    /** Whether the image shows a bitmap with pixels of the ink's hue (glyph edges are blended). */
    static boolean inked(ImageView image, int ink) {
        // An image without a BitmapDrawable, such as one left unset, counts as not inked.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Alpha above 0x80 skips faint edge pixels. Each channel may differ by up to 7, so
                // an ink red of 200 matches 193 to 207.
                if (Color.alpha(p) > 0x80 && Math.abs(Color.red(p) - Color.red(ink)) < 8
                        && Math.abs(Color.green(p) - Color.green(ink)) < 8 && Math.abs(Color.blue(p) - Color.blue(ink)) < 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Texts of the pager's pages, as shown. */
    static String pages(MainActivity main) {
        ViewGroup pager = main.findViewById(R.id.main_viewpager);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the pager's current children are read, so pages it has not created are missing
            // from the text.
            text.append(((TextView) pager.getChildAt(i).findViewById(R.id.main_pagertext)).getText());
        }
        return text.toString();
    }

    @Test
    public void showsFirstBuiltInCharacter() throws Exception {
        // FirstRun set to "1" skips the privacy dialog a fresh start shows.
        SharedpreUtil.putString("FirstRun", "1");
        MainActivity main = launch(MainActivity.class);

        int ink = ContextCompat.getColor(main, R.color.c1);
        int[] styles = {R.id.main_image1, R.id.main_image3, R.id.main_image4, R.id.main_image5,
                R.id.main_image6, R.id.main_image7};
        for (int id : styles) {
            assertTrue("ink on " + main.getResources().getResourceEntryName(id), inked((ImageView) main.findViewById(id), ink));
        }
        assertTrue(pages(main).contains("人，象形字"));

        // The indicator's first child holds the tab views, one per page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("字义", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("词语", ((TextView) tabs.getChildAt(1)).getText().toString());

        ListView list = main.findViewById(R.id.main_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built through the adapter with no convert view, so the check does not depend on
        // the list's layout pass.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.jiahao_name);
        assertEquals("词语", row.getText().toString());
    }
}
