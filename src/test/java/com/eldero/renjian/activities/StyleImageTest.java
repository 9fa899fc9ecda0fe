/*
 * Opens MainActivity on its fifth built-in character and taps its style image. It then checks that
 * the DatuActivity canvas has ink and reads the picture list JiagwActivity gets for the jia image.
 * Four steps forward reach a character fetched over HTTP, whose single picture URL is built on
 * HttpUrl.BaseIp rather than the asset folder. jiaPages taps the image and launches the requested
 * activity with the same intent. It returns the adapter's list after checking that the page
 * counter starts at 1. Native graphics mode lets drawing produce real pixels.
 */
package com.eldero.renjian.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldero.renjian.OnMain;
import com.eldero.renjian.R;
import com.eldero.renjian.beans.HttpUrl;

import c.e.ft01.MyView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A style image opens DatuActivity drawing it large; a jia image with pictures opens their pages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleImageTest extends OnMain {
    @Test
    public void styleLargeAndJiaPictures() throws Exception {
        MainActivity main = main(5); // 日, built in, jia = jiadeta_L:26085_1.png;26085_2.png
        tap(main, R.id.main_image5);
        Intent next = nextStarted();
        assertEquals(DatuActivity.class.getName(), next.getComponent().getClassName());
        DatuActivity datu = launch(DatuActivity.class, next);
        MyView large = datu.findViewById(R.id.myView2);
        assertTrue(ink(large.getBitmap()) > 100);

        assertEquals(Arrays.asList("file:///android_asset/jiaguwen/26085_1.png",
                "file:///android_asset/jiaguwen/26085_2.png"), jiaPages(main));

        for (int i = 0; i < 4; i++) {
            tap(main, R.id.main_down); // 月 山 水, then 孝 from the server
        }
        // Only one page is expected after the fetch, under the base URL's data/upload/jiaguwen
        // path.
        assertEquals(Arrays.asList(HttpUrl.BaseIp + "data/upload/jiaguwen/23389_1.png"), jiaPages(main));
    }

    private java.util.List<String> jiaPages(MainActivity main) throws Exception {
        tap(main, R.id.main_image3);
        Intent next = nextStarted();
        assertEquals(JiagwActivity.class.getName(), next.getComponent().getClassName());
        JiagwActivity jia = launch(JiagwActivity.class, next);
        ViewPager pager = jia.findViewById(R.id.news_pager);
        JiagwActivity.MyPagerAdapter pages = (JiagwActivity.MyPagerAdapter) pager.getAdapter();
        // The counter reads "1/n" with n the list size, e.g. "1/2" for 日's two asset pictures.
        assertEquals("1/" + pages.result.size(), ((TextView) jia.findViewById(R.id.news_page)).getText().toString());
        return pages.result;
    }
}
