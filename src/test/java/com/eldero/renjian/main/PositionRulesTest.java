/*
 * Starts on content 2 at position 11 and taps next or previous, reading the stored position and
 * the first tab's title after each. Next from 12 wraps to 1, and previous from 1 stays there.
 * Position 1 is 天, because 〇 sits at index 0 of the content string.
 */
package com.eldero.renjian.main;

import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Content position rules of next / previous on content 2 ("〇天长地久山高水长福寿康宁", positions 1-12):
 * next steps by one and wraps from the end to 1; previous steps back by one and stays at 1.
 */
public class PositionRulesTest extends AppTest {

    /**
     * Returns "position title", e.g. "12 宁·字义", so one string checks both the stored value and
     * what is shown.
     */
    private static String shown(MainActivity main, int id) throws InterruptedException {
        tap(main, id);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(0);
        return SharedpreUtil.getInt(KeyBean.NeiRong + "_2", 0) + " " + ((TextView) tabs.getChildAt(0)).getText();
    }

    @Test
    public void nextWrapsAtTheEndPreviousStopsAtOne() throws Exception {
        SharedpreUtil.putString("FirstRun", "1");
        SharedpreUtil.putInt(KeyBean.NeiRong, 2);
        SharedpreUtil.putInt(KeyBean.NeiRong + "_2", 11);
        MainActivity main = launch(MainActivity.class);

        assertEquals("12 宁·字义", shown(main, R.id.main_down));
        assertEquals("1 天·字义", shown(main, R.id.main_down));
        assertEquals("2 长·字义", shown(main, R.id.main_down));
        // From 2, previous goes to 1; the second tap checks it does not go below 1.
        assertEquals("1 天·字义", shown(main, R.id.main_up));
        assertEquals("1 天·字义", shown(main, R.id.main_up));
    }
}
