/*
 * Opens settings from Main's title bar and checks that each grid entry starts a screen whose
 * title-bar text is the entry's name. Log out goes through a confirmation popup. "No" closes it
 * and keeps KeyBean.Login; "yes" clears Login and Token, then finishes with result code 301. The
 * second test starts logged out: entry 9 registers, and then entry 4 starts a web page whose url
 * ends with the new token.
 */
package com.eldero.renjian.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.SetActivity;
import com.eldero.renjian.beans.HttpUrl;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.PopupUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from Main's title bar; its 14 entries open their screens; log out asks first, then clears the login. */
public class SetActivityTest extends AppTest {

    @Test
    public void entriesOpenTheirScreensAndLogOutClearsTheLogin() throws Exception {
        pastFirstRun();
        MainActivity main = launch(MainActivity.class); // registers silently
        assertTrue(SharedpreUtil.getBoolean(KeyBean.Login, false));
        tap(main, R.id.titlebar_left);
        SetActivity set = launch(SetActivity.class, nextStarted());

        String[] screens = {"背景色", "字体颜色", "内容", "喜爱的设置", "最近热词", "印章", "文字非常识", "甲骨文文化",
                "文化自信", "账户", "赞助", "二维码 扫描下载", "说明", "更新版本"};
        GridView grid = set.findViewById(R.id.set_grid);
        // The expected names are listed in grid order, so the count must match for the positions
        // to line up.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, 0);
            Intent next = nextStarted();
            // Each started intent is built into its own activity from the class it names, so any
            // screen in the grid can be checked the same way.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            assertEquals(screens[i], ((TextView) screen.findViewById(R.id.titlebar_left)).getText().toString());
        }
        // Lets any work that the fourteen screens started finish before the popup is used.
        settle();

        // log out: the confirmation first; "no" keeps the login, "yes" clears it
        tap(set, R.id.titlebar_right);
        // PopupUtil keeps the popup it last showed, so the test can reach its content view.
        View popup = PopupUtil.getPopup().getContentView();
        assertEquals("确定退出登录吗?", ((TextView) popup.findViewById(R.id.update_des)).getText().toString());
        popup.findViewById(R.id.update_no).performClick();
        assertFalse(PopupUtil.getPopup().isShowing());
        assertTrue(SharedpreUtil.getBoolean(KeyBean.Login, false));
        tap(set, R.id.titlebar_right);
        PopupUtil.getPopup().getContentView().findViewById(R.id.update_yes).performClick();
        assertFalse(SharedpreUtil.getBoolean(KeyBean.Login, true));
        assertEquals("", SharedpreUtil.getString(KeyBean.Token, "x"));
        assertTrue(set.isFinishing());
        // The caller receives 301, the same code passed to LogonUtil.logonAct elsewhere in these
        // tests.
        assertEquals(301, shadowOf(set).getResultCode());
    }

    @Test
    public void webEntryAfterLogInFromTheAccountEntryCarriesTheToken() throws Exception {
        SetActivity set = launch(SetActivity.class);
        GridView grid = set.findViewById(R.id.set_grid);
        grid.performItemClick(null, 9, 0); // 账户, logged out: registers
        settle();
        assertTrue(SharedpreUtil.getBoolean(KeyBean.Login, false));
        grid.performItemClick(null, 4, 0); // 最近热词
        // The url is HttpUrl.redu with "&token=" and the token that the registration just stored.
        assertEquals(HttpUrl.redu + "&token=" + SharedpreUtil.getString(KeyBean.Token, ""),
                nextStarted().getStringExtra("url"));
    }
}
