package com.eldero.renjian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity as a later run finds it: first-run screens done, the silent registration made,
 * content 1 at the given position (1-8 built in, 9+ from the server).
 */
public abstract class OnMain extends AppTest {
    protected MainActivity main(int pos) throws Exception {
        pastFirstRun();
        SharedpreUtil.putInt(KeyBean.NeiRong + "_1", pos);
        LogonUtil.logonAct(app, "", 301);
        settle();
        return launch(MainActivity.class);
    }

    /** The title of the first text page MainActivity shows, e.g. "福·字义". */
    protected static String shown(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        return String.valueOf(pager.getAdapter().getPageTitle(0));
    }

    /** The screen main started for a result finishes; its result goes back to main. */
    protected static void back(MainActivity main, Intent started, Activity done) throws Exception {
        assertTrue(done.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Taps the link in MainActivity's text pages (the last link of its line). */
    protected static void clickLink(MainActivity main) throws Exception {
        ViewGroup pager = main.findViewById(R.id.main_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.main_pagertext);
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(text);
                settle();
                return;
            }
        }
        throw new AssertionError("no link shown");
    }

    /** Pixels that are neither transparent nor the bitmap's corner colour. */
    protected static int ink(Bitmap bitmap) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (c != 0 && c != bitmap.getPixel(0, 0)) n++;
            }
        }
        return n;
    }
}
