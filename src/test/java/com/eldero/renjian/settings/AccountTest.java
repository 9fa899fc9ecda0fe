package com.eldero.renjian.settings;

import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.YuEActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** YuEActivity shows the server's points and user id; a character fetched from the server costs a point. */
public class AccountTest extends AppTest {

    @Test
    public void pointsAndUserIdFromTheServer() throws Exception {
        pastFirstRun();
        LogonUtil.logonAct(app, "test", 301);
        settle();
        YuEActivity account = launch(YuEActivity.class);
        assertEquals("点数:16", text(account, R.id.yue));
        assertEquals(SharedpreUtil.getString(KeyBean.Id, "none"), text(account, R.id.zh_id));

        // from the last built-in (position 8) to position 9, fetched from the server
        SharedpreUtil.putInt(KeyBean.NeiRong + "_1", 8);
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.main_down);
        assertEquals("点数:15", text(launch(YuEActivity.class), R.id.yue));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
