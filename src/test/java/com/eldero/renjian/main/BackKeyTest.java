/*
 * Sends back key presses to MainActivity and checks the exit rule. The first press shows the
 * toast, a press more than a second later only asks again, and a press right after exits. The gaps
 * are made by idling the main looper, so no real time passes.
 */
package com.eldero.renjian.main;

import android.os.Looper;
import android.view.KeyEvent;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back on Main asks again; a second back within 1 s exits. */
public class BackKeyTest extends AppTest {

    private static void back(MainActivity main, long thenMs) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The looper is idled after the key, so thenMs is the gap before the next press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMs));
    }

    @Test
    public void secondBackWithinOneSecondExits() throws Exception {
        SharedpreUtil.putString("FirstRun", "1");
        MainActivity main = launch(MainActivity.class);

        back(main, 1500);
        assertEquals("再按一次退出", toast());
        // 1500 ms have passed since the first press, outside the 1 s window.
        back(main, 300); // more than 1 s after the first: asks again
        assertFalse(main.isFinishing());
        // This press comes 300 ms after the second, inside the window.
        back(main, 0);
        assertTrue(main.isFinishing());
    }
}
