/*
 * Sets options in NeiRongActivity, leaves through the title bar to store them, then steps through
 * MainActivity. Each content keeps its own position under KeyBean.NeiRong plus "_n", next to the
 * chosen content number, query style and text size. The tests share these preferences with the
 * screens, so each launch reads what the last one stored.
 */
package com.eldero.renjian.settings;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.NeiRongActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Content, query style, position and text size set in NeiRongActivity; Main walks the chosen content. */
public class ContentSettingsTest extends AppTest {

    @Test
    public void mainWalksTheChosenContent() throws Exception {
        pastFirstRun();
        // Logs in and waits, so characters that are not built in can be fetched.
        LogonUtil.logonAct(app, "test", 301);
        settle();

        // content 2 "〇天长地久山高水长福寿康宁" from position 4, query style 2, text size 18
        NeiRongActivity neirong = launch(NeiRongActivity.class);
        tap(neirong, R.id.neorong_set2);
        tap(neirong, R.id.neorong_query_set2);
        ((EditText) neirong.findViewById(R.id.cur_hz_pos)).setText("4");
        ((EditText) neirong.findViewById(R.id.content_hz_size)).setText("18");
        // The title bar's left button stores the fields and finishes the screen.
        tap(neirong, R.id.titlebar_left);
        assertTrue(neirong.isFinishing());
        assertEquals(2, SharedpreUtil.getInt(KeyBean.NeiRong, 0));
        assertEquals(4, SharedpreUtil.getInt(KeyBean.NeiRong + "_2", 0));
        assertEquals(2, SharedpreUtil.getInt(KeyBean.NeiRongQueryStyle, 0));
        assertEquals(18, SharedpreUtil.getInt(KeyBean.ContentZitiSize, 0));

        MainActivity main = launch(MainActivity.class);
        // In "〇天长地久山高水长福寿康宁", index 4 is 久. Down moves to 5 (山), down again to 6 (高), and up back
        // to 5. The stored position follows, so it ends at 5.
        tap(main, R.id.main_down);
        assertEquals("山·字义", firstTitle(main));
        tap(main, R.id.main_down);
        assertEquals("高·字义", firstTitle(main));
        tap(main, R.id.main_up);
        assertEquals("山·字义", firstTitle(main));
        assertEquals(5, SharedpreUtil.getInt(KeyBean.NeiRong + "_2", 0));

        // content 4 "〇三才者天地人三光者日月星" from position 1
        neirong = launch(NeiRongActivity.class);
        tap(neirong, R.id.neorong_setsan);
        ((EditText) neirong.findViewById(R.id.cur_hz_pos)).setText("1");
        tap(neirong, R.id.titlebar_left);
        main = launch(MainActivity.class);
        // In content 4, index 1 is 三, and one step down gives 才.
        tap(main, R.id.main_down);
        assertEquals("才·字义", firstTitle(main));
    }

    @Test
    public void textSizeOtherThanTwoDigitsIsRefused() throws Exception {
        String[] typed = {"5", "123", "", "35", "22"};
        // Refused entries still leave 16 stored rather than the getInt default of 0. "35" comes
        // back as 25, and "22" is kept. The loop reuses the same preferences, so each launch
        // starts from the last stored size.
        int[] stored = {16, 16, 16, 25, 22};
        for (int i = 0; i < typed.length; i++) {
            NeiRongActivity neirong = launch(NeiRongActivity.class);
            ((EditText) neirong.findViewById(R.id.content_hz_size)).setText(typed[i]);
            tap(neirong, R.id.titlebar_left);
            assertEquals("typed " + typed[i], stored[i], SharedpreUtil.getInt(KeyBean.ContentZitiSize, 0));
        }
    }

    private static String firstTitle(MainActivity main) {
        ListView list = main.findViewById(R.id.main_list);
        // Row 0 is built straight from the adapter with no recycled view, so the title is read
        // without laying out the list.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.jiahao_name)).getText().toString();
    }

    /**
     * Both positions are seeded first. Choosing content 2 and leaving must write back 7 for
     * content 2 and leave 3 for content 1.
     */
    @Test
    public void switchingContentKeepsTheOtherContentsPosition() throws Exception {
        SharedpreUtil.putInt(KeyBean.NeiRong + "_1", 3);
        SharedpreUtil.putInt(KeyBean.NeiRong + "_2", 7);
        NeiRongActivity neirong = launch(NeiRongActivity.class);
        tap(neirong, R.id.neorong_set2);
        tap(neirong, R.id.titlebar_left);
        assertEquals(3, SharedpreUtil.getInt(KeyBean.NeiRong + "_1", 0));
        assertEquals(7, SharedpreUtil.getInt(KeyBean.NeiRong + "_2", 0));
    }
}
