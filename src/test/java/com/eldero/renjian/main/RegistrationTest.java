/*
 * Starts MainActivity with no stored login and checks the silent registration on resume. It
 * expects a success toast, the Login flag set, a lowercase hex token of at least 16 characters and
 * user id "1" stored. A later pause and resume must not register again, which shows as no new
 * toast.
 */
package com.eldero.renjian.main;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first resume without a login registers silently; the server's token and user id are stored. */
public class RegistrationTest extends AppTest {

    @Test
    public void firstResumeRegistersOnce() throws Exception {
        SharedpreUtil.putString("FirstRun", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        assertEquals("注册成功", toast());
        assertTrue(SharedpreUtil.getBoolean(KeyBean.Login, false));
        // The token must be 16 or more characters from 0-9 and a-f.
        assertTrue(SharedpreUtil.getString(KeyBean.Token, "").matches("[0-9a-f]{16,}"));
        assertEquals("1", SharedpreUtil.getString(KeyBean.Id, ""));

        // Clearing toasts first means any toast raised by the second resume is the one the null
        // check sees.
        ShadowToast.reset();
        main.pause().resume();
        settle();
        assertNull(toast());
    }
}
