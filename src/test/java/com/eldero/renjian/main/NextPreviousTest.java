/*
 * Walks MainActivity's content 1 from stored position 7 by a tap and then a swipe to position 9, a
 * character not built in. It checks that this character is fetched, shown, held in
 * KeyBean.kbCacheMap and stored by CacheFile. It also checks that previous and a later launch both
 * return to position 8. swipeLeft builds touch events in main_ll's coordinates, starting at
 * main_image4's centre. The second test logs out through preferences and resumes, then checks that
 * next shows the fetched character and sets the login flag again.
 */
package com.eldero.renjian.main;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.TableData;
import com.eldero.renjian.utils.SharedpreUtil;
import com.dalvanex.file.util.CacheFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Next (tap and left swipe on main_ll) through the last built-ins to 孝 from the server, cached;
 * previous goes back; a later start shows the stored position.
 */
public class NextPreviousTest extends AppTest {

    /** A finger put on an image and moved 100 px left, as main_ll sees it. */
    static void swipeLeft(MainActivity main) throws InterruptedException {
        View layout = main.findViewById(R.id.main_ll);
        View start = main.findViewById(R.id.main_image4);
        int[] at = new int[2];
        int[] base = new int[2];
        start.getLocationInWindow(at);
        layout.getLocationInWindow(base);
        // Events are given in main_ll's coordinates, so the image's window position minus the
        // layout's is used, plus half the image size for its centre.
        float x = at[0] - base[0] + start.getWidth() / 2f;
        float y = at[1] - base[1] + start.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Down at x, then move and up at x - 100, 50 ms apart and sharing downTime t; e.g. x =
            // 150 moves to 50.
            MotionEvent ev = MotionEvent.obtain(t, t + 50 * i, actions[i], i == 0 ? x : x - 100, y, 0);
            layout.dispatchTouchEvent(ev);
            // Obtained events come from a pool, so each is recycled once dispatched.
            ev.recycle();
        }
        // Settling after the gesture lets the step's work finish before the caller reads the
        // pages.
        settle();
    }

    @Test
    public void nextPastBuiltInsFetchesAndCachesPreviousGoesBack() throws Exception {
        SharedpreUtil.putString("FirstRun", "1");
        SharedpreUtil.putInt(KeyBean.NeiRong + "_1", 7); // where the app left off: 山
        MainActivity main = launch(MainActivity.class);
        assertTrue(MainShowTest.pages(main).contains("山，"));

        tap(main, R.id.main_down);
        assertTrue(MainShowTest.pages(main).contains("水，"));

        swipeLeft(main);
        // The page text is passed as the message, so a failure shows what was displayed instead.
        assertTrue(MainShowTest.pages(main), MainShowTest.pages(main).contains("孝，"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(0);
        assertEquals("孝·字义", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Position 9 is stored as soon as the character is shown.
        assertEquals(9, SharedpreUtil.getInt(KeyBean.NeiRong + "_1", 0));
        assertTrue(KeyBean.kbCacheMap.get((int) '孝') instanceof TableData);
        Map stored = CacheFile.initCacheMap();
        assertTrue(stored.containsKey((int) '孝'));

        tap(main, R.id.main_up);
        assertTrue(MainShowTest.pages(main).contains("水，"));
        assertEquals(8, SharedpreUtil.getInt(KeyBean.NeiRong + "_1", 0));

        // A new launch starts from the stored 8 left by previous.
        MainActivity later = launch(MainActivity.class);
        assertTrue(MainShowTest.pages(later).contains("水，"));
    }

    @Test
    public void nextWhileLoggedOutShowsTheCharacterOnceLoggedIn() throws Exception {
        SharedpreUtil.putString("FirstRun", "1");
        SharedpreUtil.putInt(KeyBean.NeiRong + "_1", 8);
        // Built by hand rather than through launch so the same activity can be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        SharedpreUtil.putBoolean(KeyBean.Login, false); // as the settings' log out leaves it
        SharedpreUtil.putString(KeyBean.Token, "");
        // Resuming after the logout values are written; the next tap must still show the character
        // and leave Login true.
        main.pause().resume();

        tap(main.get(), R.id.main_down);
        assertTrue(MainShowTest.pages(main.get()), MainShowTest.pages(main.get()).contains("孝，"));
        assertTrue(SharedpreUtil.getBoolean(KeyBean.Login, false));
    }
}
