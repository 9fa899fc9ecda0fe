/*
 * Opens settings entries 4, 6, 7, 8 and 12 and checks each WebviewActivity's title and loaded url,
 * which is HttpUrl's page with "&token=" appended, except 说明. Each url is then fetched over HTTP
 * to check the page content. For the list pages, a link click is simulated through the page's
 * WebViewClient, and the page it loads is fetched too. The last test checks how a link's id
 * replaces the one named by the cxt extra while the other query parameters are kept.
 */
package com.eldero.renjian.settings;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.TestServer;
import com.eldero.renjian.activities.SetActivity;
import com.eldero.renjian.activities.WebviewActivity;
import com.eldero.renjian.beans.HttpUrl;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages of the settings grid load HttpUrl's page with the token; their list links open a page. */
public class WebPagesTest extends AppTest {

    @Test
    public void settingsPagesLoadFromTheServer() throws Exception {
        LogonUtil.logonAct(app, "test", 301);
        settle();
        String token = SharedpreUtil.getString(KeyBean.Token, "");
        assertTrue(token.length() > 0);
        SetActivity set = launch(SetActivity.class);
        GridView grid = set.findViewById(R.id.set_grid);

        // Five parallel arrays, read at the same index i for each entry.
        int[] entries = {4, 6, 7, 8, 12};
        String[] titles = {"最近热词", "文字非常识", "甲骨文文化", "文化自信", "说明"};
        String[] urls = {HttpUrl.redu + "&token=" + token, HttpUrl.feichang + "&token=" + token,
                HttpUrl.jiaguwen + "&token=" + token, HttpUrl.wenhuazixin + "&token=" + token, HttpUrl.ShuoMing};
        String[] pages = {"<h3>目录", "<h3>目录", "<h3>目录", "<h3>目录", "<h3>说明"};
        // 说明 has no list link, so its null skips the link step.
        String[] firstLinks = {"<h3>春联", "<h3>“人”只有两笔", "<h3>甲骨文的发现", "<h3>汉字的生命力", null};
        for (int i = 0; i < entries.length; i++) {
            grid.performItemClick(null, entries[i], 0);
            Intent next = nextStarted();
            WebviewActivity page = launch(WebviewActivity.class, next);
            WebView web = page.findViewById(R.id.webview);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.titlebar_left)).getText().toString());
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // The body is fetched once for the message and once for the check, so a failure shows
            // the page.
            assertTrue(fetch(urls[i]), fetch(urls[i]).contains(pages[i]));
            if (firstLinks[i] != null) { // the list's link href="1", as the WebView resolves it
                // A link href="1" is resolved by the WebView against the server's base, so the
                // client is given that absolute url.
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.baseUrl() + "1");
                String detail = fetch(shadowOf(web).getLastLoadedUrl());
                assertTrue(detail, detail.contains(firstLinks[i]));
            }
        }
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 response fails here, naming the url, before the body is read.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void linkOnAPageWhoseIdComesFirstKeepsTheQuery() throws Exception {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("title", "文化语句")
                .putExtra("cxt", "wehid").putExtra("url", TestServer.baseUrl() + "page?wehid=1&token=t");
        WebView web = launch(WebviewActivity.class, intent).findViewById(R.id.webview);
        // With wehid first, link "2" replaces that parameter's value and moves it after token:
        // "page?wehid=1&token=t" becomes "page?token=t&wehid=2".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.baseUrl() + "2");
        assertEquals(TestServer.baseUrl() + "page?token=t&wehid=2", shadowOf(web).getLastLoadedUrl());
    }
}
