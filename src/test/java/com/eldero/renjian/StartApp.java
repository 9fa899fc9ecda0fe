/*
 * Simulates two launcher starts in one test, the second seeing the preferences the first stored.
 * Each run builds LogoActivity and grants any permissions it last requested. It then repeatedly
 * advances the main looper and builds each started activity that has a component, until a
 * MainActivity is built or 40 rounds pass. SliderActivity is recognised by its slide pager, moved
 * to its last slide and left through its button. After settling, a showing dialog with an agree
 * view is accepted. Every screen is printed as its visible text plus any dialog or toast, and is
 * saved as a PNG once it has a size.
 */
package com.eldero.renjian;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import com.eldero.renjian.activities.LogoActivity;
import com.eldero.renjian.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the launcher and a user would make it: the server stand-in on this machine,
 * LogoActivity launched, its permissions granted, and every screen the app starts followed and printed
 * (a PNG of each under target/screens/). A first run goes through SliderActivity, a later run straight on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        TestServer.baseUrl();
    }

    /**
     * Counts screenshots over both runs; it numbers the PNG names, and while it is 0 it triggers
     * clearing of old files.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("== first run");
        assertTrue(run() instanceof MainActivity);
        System.out.println("== later run");
        // Application state from the first run carries over within this test, so this run starts
        // from stored first-run choices.
        assertTrue(run() instanceof MainActivity);
    }

    private Activity run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(LogoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(current);
        // the user allows what LogoActivity asks for
        if (shadowOf(current).getLastRequestedPermission() != null) {
            String[] asked = shadowOf(current).getLastRequestedPermission().requestedPermissions;
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The result is delivered directly, with request code 127 and every requested
            // permission marked granted.
            current.onRequestPermissionsResult(127, asked, granted);
        }
        // Up to 40 rounds of a real 100 ms sleep plus 500 ms of looper time let background
        // requests and delayed starts complete, stopping once a MainActivity is built.
        for (int i = 0; i < 40 && !(current instanceof MainActivity); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component name no activity class to build, so they are skipped.
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                show(current);
                ViewPager slides = current.findViewById(R.id.slide_viewpager);
                if (slides != null) { // SliderActivity: swipe to the last page, tap its button
                    // Jumping to the last page and idling the looper lets the pager settle before
                    // the screen is printed and to_Main is tapped.
                    slides.setCurrentItem(slides.getAdapter().getCount() - 1);
                    shadowOf(Looper.getMainLooper()).idle();
                    show(current);
                    current.findViewById(R.id.to_Main).performClick();
                }
            }
        }
        // A final settle lets MainActivity finish its own loading before the last print and the
        // dialog check.
        settle();
        show(current);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains tv_agree is treated as the privacy dialog and agreed
        // to.
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.tv_agree) != null) {
            privacy.findViewById(R.id.tv_agree).performClick(); // the first run's privacy dialog: agree
            settle();
            show(current);
        }
        return current;
    }

    /**
     * Twenty rounds of a real sleep plus 500 ms of looper time, so that both background threads
     * and delayed main-thread posts get to run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("-- " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        // A view not yet laid out has zero size, which createBitmap rejects, so no PNG is written
        // for it.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // Old screenshots are cleared only before the first shot of the test, so the images
            // from both runs stay together.
            if (shot == 0) {
                deleteAll(dir);
            }
            dir.mkdirs();
            // The pre-increment numbers files from 1 in the order screens were shown, for example
            // 1-LogoActivity.png.
            try (FileOutputStream out = new FileOutputStream(new File(dir,
                    (++shot) + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void deleteAll(File dir) {
        File[] old = dir.listFiles();
        // listFiles returns null when the directory does not exist yet; nested directories are not
        // descended into.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Every depth uses the same indent, so the output is a flat list of visible texts
                // in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
