/*
 * Drives the launcher screen as a user's starts would, through Robolectric: a first run where the
 * permissions LogoActivity asks for are granted, the font is copied, the screen density is stored
 * and the four slides lead to MainActivity; a later run that goes straight to MainActivity; a
 * failed font copy tried again; and permissions denied, then granted in settings. The tests share
 * the app's preferences, so the name-ascending order puts the first-run test before those that
 * assume a later run. Each start is followed by settle calls so that posted work finishes before
 * nextStarted is read.
 */
package com.eldero.renjian.start;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.dalvanex.file.util.DealTtfUtil;
import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.LogoActivity;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.SliderActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.PopupUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher start; first run through the four slides, a later run straight to MainActivity. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app's preferences outlive a test: the first run comes first
public class StartTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its permission request is
     * already recorded when this returns.
     */
    private LogoActivity logo() {
        return Robolectric.buildActivity(LogoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void firstRunSlidesThenLaterRunOpensMain() throws Exception {
        LogoActivity logo = logo();
        // The permissions asked for on start are granted in the shadow app first, then delivered
        // with request code 127, as the user's approval would be.
        String[] asked = shadowOf(logo).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        logo.onRequestPermissionsResult(127, asked, granted);
        // Two settle rounds give the work started by the permission result time to finish before
        // its results are checked.
        settle();
        settle();

        // The path defaults to "-1" here, so with no stored path the file does not exist and its
        // length of 0 fails the check.
        assertTrue(new File(SharedpreUtil.getString(KeyBean.TTF_PATH, "-1")).length() > 0);
        assertEquals(app.getResources().getDisplayMetrics().densityDpi, SharedpreUtil.getInt(KeyBean.SYS_DPI, 0));
        assertEquals(1, SharedpreUtil.getInt("FisrtStart", 0));
        Intent next = nextStarted();
        assertEquals(SliderActivity.class.getName(), next.getComponent().getClassName());

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, next).setup().get();
        ViewPager slides = slider.findViewById(R.id.slide_viewpager);
        assertEquals(4, slides.getAdapter().getCount());
        // Moves to the last slide, index 3 of 4, and idles the main looper before the button that
        // leaves the slides is clicked.
        slides.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        slider.findViewById(R.id.to_Main).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(slider.isFinishing());

        // a later run: permissions held, no slides
        logo();
        // With the permissions still granted and the first-run flag stored, this start should lead
        // straight to MainActivity.
        settle();
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fontCopyThatFailedIsTriedAgain() throws Exception {
        SharedpreUtil.putString(KeyBean.TTF_PATH, "-1"); // no font path yet, as on a fresh install
        File fontsDir = new File(app.getFilesDir(), "ttf");
        // The copy must create the fonts folder, so a plain file at that path makes it return "".
        assertTrue(fontsDir.createNewFile()); // a file where the fonts folder goes: the copy fails
        assertEquals("", new DealTtfUtil(app).mvTtfToFitDir(1));
        fontsDir.delete();
        // With the blocking file gone, the same call now returns the path of a non-empty font
        // file.
        assertTrue(new File(new DealTtfUtil(app).mvTtfToFitDir(1)).length() > 0);
    }

    @Test
    public void permissionsGrantedInSettingsGoOn() throws Exception {
        pastFirstRun();
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        controller.get().onRequestPermissionsResult(127, asked, denied);
        PopupUtil.getPopup().getContentView().findViewById(R.id.update_yes).performClick(); // to settings
        // Pausing and stopping, then restarting after the grant, acts as the user leaving for
        // settings and coming back with the permissions held.
        controller.pause().stop();
        shadowOf(app).grantPermissions(asked);
        controller.restart().start().resume();
        settle();
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
