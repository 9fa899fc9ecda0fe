package com.eldero.renjian.settings;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.BanBenActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BanBenActivity asks the server for the version, shows its info for an older install, at most 3 checks a day. */
public class VersionCheckTest extends AppTest {

    @Test
    public void serverVersionShownAtMostThreeChecksADay() throws Exception {
        LogonUtil.logonAct(app, "test", 301);
        settle();
        String newer = "在二维码里面扫描二维码即可实现下载最新版本! \n1.7.7：字形显示与印章制作的改进。";
        // the install as built is the server's version (1.7.7)
        BanBenActivity banben = launch(BanBenActivity.class);
        tap(banben, R.id.banben_btn_1);
        assertEquals("已经是最新版本", toast());

        // the next day, an older install (1.7.6): the server's version info is shown
        SharedpreUtil.putInt("req_ban_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.7.6";
        tap(banben, R.id.banben_btn_1);
        assertEquals(newer, toast());
        tap(banben, R.id.banben_btn_1);
        assertEquals(newer, toast());
        // without a token a check that goes ahead says so: the third does, the fourth is refused
        SharedpreUtil.putString(KeyBean.Token, "");
        tap(banben, R.id.banben_btn_1);
        assertEquals("当前登录状态异常，请重新登陆", toast());
        tap(banben, R.id.banben_btn_1);
        assertEquals(newer, toast());
    }

    @Test
    public void compareVersion() {
        BanBenActivity banben = Robolectric.buildActivity(BanBenActivity.class).get();
        assertEquals(0, banben.compareVersion("1.7.7", "1.7.7"));
        assertEquals(-1, banben.compareVersion("1.7.6", "1.7.7"));
        assertEquals(1, banben.compareVersion("1.10", "1.9"));
        assertEquals(-1, banben.compareVersion("1.2", "1.2.1"));
        assertEquals(1, banben.compareVersion("1.2.1", "1.2"));
        assertEquals(0, banben.compareVersion("1.2", "1.2.0"));
        assertEquals(0, banben.compareVersion("1.2.0.0", "1.2"));
    }
}
