/*
 * Opens MainActivity at built-in positions 6 to 8 and then one server entry. Each time it taps the
 * first link in the text pages and checks the URL that WebviewActivity receives; the first URL is
 * also checked as actually loaded by the WebView.
 */
package com.eldero.renjian;

import android.content.Intent;
import android.webkit.WebView;

import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.WebviewActivity;
import com.eldero.renjian.beans.HttpUrl;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A link in the content text opens WebviewActivity on the server's page for its id, with the token. */
public class LinkTest extends OnMain {
    @Test
    public void linksOpenServerPages() throws Exception {
        MainActivity main = main(6); // 月: more_php_1006
        // Read after main() has run the registration, so it holds the token that step stored.
        String token = "&token=" + SharedpreUtil.getString(KeyBean.Token, "");
        Intent next = link(main);
        assertEquals("文化语句", next.getStringExtra("title"));
        // Example: id more_php_1006 gives the more-content base, wehid set to the full id, wehid0
        // set to the numeric part 1006, and fromapp=php, then the token.
        assertEquals(HttpUrl.wehContMore + "&wehid=more_php_1006&wehid0=1006&fromapp=php" + token,
                next.getStringExtra("url"));
        WebView web = launch(WebviewActivity.class, next).findViewById(R.id.webview);
        assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        tap(main, R.id.main_down); // 山: spec_1007
        // A spec_ id uses its own base with only wehid and no wehid0 or fromapp.
        assertEquals(HttpUrl.wehContSpec + "&wehid=spec_1007" + token, link(main).getStringExtra("url"));
        tap(main, R.id.main_down); // 水: more_self_1008
        assertEquals(HttpUrl.wehContMore + "&wehid=more_self_1008&wehid0=1008&fromapp=self" + token,
                link(main).getStringExtra("url"));
        tap(main, R.id.main_down); // 孝 from the server: 1009
        next = link(main);
        assertEquals("说“孝”", next.getStringExtra("title"));
        // A plain numeric server id uses the basic content URL with only wehid and the token.
        assertEquals(HttpUrl.wehCont + "&wehid=1009" + token, next.getStringExtra("url"));
    }

    private Intent link(MainActivity main) throws Exception {
        clickLink(main);
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
