/*
 * Steps MainActivity from its last built-in entry down to two server entries and tries to add each
 * one as a favourite, checking the toast after every tap. Then it sets a glyph style and cell
 * colour in FavoSetActivity before each FavoActivity launch and inspects the grid's drawn bitmaps
 * and backgrounds. The intent MainActivity starts is captured each time, so FavoActivity's result
 * can be delivered back by hand.
 */
package com.eldero.renjian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvanex.file.util.CacheFile;
import com.eldero.renjian.activities.FavoActivity;
import com.eldero.renjian.activities.FavoSetActivity;
import com.eldero.renjian.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Two server characters added (built-ins and repeats refused), drawn in FavoActivity in the
 * style and cell colour chosen in FavoSetActivity; a tap shows one on MainActivity, a long press removes one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest extends OnMain {
    @Test
    public void addShowOpenRemove() throws Exception {
        MainActivity main = main(8); // 水, the last built-in
        tap(main, R.id.titlebar_right);
        assertEquals("系统自带内容，不能加入!", toast());
        tap(main, R.id.main_down); // 孝
        tap(main, R.id.titlebar_right);
        assertEquals("已经加入我喜爱的！", toast());
        tap(main, R.id.titlebar_right);
        assertEquals("已经存在于我喜爱的！", toast());
        tap(main, R.id.main_down); // 富
        tap(main, R.id.titlebar_right);
        assertEquals("已经加入我喜爱的！", toast());

        // Style and colour are chosen before FavoActivity is launched, so the grid built at launch
        // is what gets checked.
        style(R.id.fzx_set_xing, R.id.fbj_set_2);
        Intent started = favourites(main);
        FavoActivity favo = launch(FavoActivity.class, started);
        GridView grid = favo.findViewById(R.id.favo_grid);
        // Kept so it can be compared with the glyph drawn after the style is switched at the end.
        Bitmap xing = glyph(grid, 0);
        // A positive ink count means something other than transparent pixels and the corner colour
        // was drawn.
        assertTrue(ink(glyph(grid, 1)) > 0);
        // The colour chosen with fbj_set_2 is expected as the first cell's background.
        assertEquals(0xFF87CEEB, ((ColorDrawable) cell(grid, 0).getBackground()).getColor());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // FavoActivity was started for a result, so its result is handed to MainActivity before
        // the shown title is read.
        back(main, started, favo);
        assertEquals("孝·字义", shown(main));

        favo = launch(FavoActivity.class, favourites(main));
        grid = favo.findViewById(R.id.favo_grid);
        // The long-click listener is called directly at position 1, the second character added.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 0);
        tap(favo, R.id.titlebar_left);
        // The stored favourites map is keyed by the character's code as an int.
        assertFalse(CacheFile.initMyFavoriteMap().containsKey((int) '富'));

        style(R.id.fzx_set_kai, R.id.fbj_set_0);
        grid = launch(FavoActivity.class, favourites(main)).findViewById(R.id.favo_grid);
        // With fbj_set_0 chosen, the second cell's image view is expected to hold no drawable.
        assertNull(cell(grid, 1).getDrawable());
        assertTrue(ink(glyph(grid, 0)) > 0);
        // sameAs compares pixels, so a differing bitmap shows that the new style changed the
        // rendering.
        assertFalse(glyph(grid, 0).sameAs(xing));
    }

    @Test
    public void storedStyleShownSelected() throws Exception {
        FavoSetActivity set = launch(FavoSetActivity.class); // the default: kai
        assertTrue(set.findViewById(R.id.fzx_set_kai).isSelected());
    }

    private void style(int style, int colour) throws Exception {
        FavoSetActivity set = launch(FavoSetActivity.class);
        tap(set, style);
        tap(set, colour);
    }

    /**
     * Taps the favourites button and returns the started intent, which is needed both to launch
     * FavoActivity and to route its result back.
     */
    private Intent favourites(MainActivity main) throws Exception {
        tap(main, R.id.titlebar_favo);
        Intent started = nextStarted();
        assertEquals(FavoActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static ImageView cell(GridView grid, int i) {
        View view = grid.getChildAt(i);
        return view.findViewById(R.id.beijing_favo);
    }

    /**
     * The cast expects a BitmapDrawable; an empty cell makes getBitmap throw.
     */
    private static Bitmap glyph(GridView grid, int i) {
        return ((BitmapDrawable) cell(grid, i).getDrawable()).getBitmap();
    }
}
