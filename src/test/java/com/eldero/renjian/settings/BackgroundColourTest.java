/*
 * Checks that picking a background in BeiJingActivity stores the colour's resource id under
 * KeyBean.Color. The test then confirms that BeiJingActivity, MainActivity, DatuActivity and
 * SetActivity all paint their root layout with the resolved colour. Items are clicked with a null
 * view, so the grid's listener must work from the position alone.
 */
package com.eldero.renjian.settings;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.BeiJingActivity;
import com.eldero.renjian.activities.DatuActivity;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.SetActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The background colour chosen in BeiJingActivity is stored and the screens take it. */
public class BackgroundColourTest extends AppTest {

    @Test
    public void chosenBackgroundIsStoredAndFollowed() throws Exception {
        pastFirstRun();
        BeiJingActivity beijing = launch(BeiJingActivity.class);
        GridView grid = beijing.findViewById(R.id.beijing_grid);
        // Positions are zero-based: position 2 stores c3 and position 5 stores c6.
        grid.performItemClick(null, 2, 0);
        assertEquals(R.color.c3, SharedpreUtil.getInt(KeyBean.Color, 0));
        assertEquals(app.getColor(R.color.c3), background(beijing, R.id.beijing_ll));
        // A second click replaces the first choice, and the screens below must follow the later
        // one.
        grid.performItemClick(null, 5, 0);
        assertEquals(R.color.c6, SharedpreUtil.getInt(KeyBean.Color, 0));

        int c6 = app.getColor(R.color.c6);
        MainActivity main = launch(MainActivity.class);
        assertEquals(c6, background(main, R.id.main_ll));
        tap(main, R.id.main_image2);
        assertEquals(c6, background(launch(DatuActivity.class, nextStarted()), R.id.datu_ll));
        assertEquals(c6, background(launch(SetActivity.class), R.id.set_ll));
    }

    /**
     * The background must be a ColorDrawable, or the cast throws.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }
}
