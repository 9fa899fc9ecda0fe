package com.eldero.renjian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.eldero.renjian.activities.LogoActivity;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in on this machine, the native library loaded as the app's
 * start loads it (LogoActivity's static block), and small steps a user's run needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        TestServer.baseUrl();
    }

    protected Application app;

    @Before
    public void loadApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Class.forName(LogoActivity.class.getName(), true, LogoActivity.class.getClassLoader());
    }

    /** As a later run finds the app: the first-run screens seen and the privacy terms agreed. */
    protected static void pastFirstRun() {
        SharedpreUtil.putInt("FisrtStart", 1);
        SharedpreUtil.putString("FirstRun", "1");
    }

    /** Lets the app's requests and posted work finish: main looper and clock advanced. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started (following only those with a component). */
    protected Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
