package com.eldero.renjian;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.WebviewActivity;
import com.eldero.renjian.utils.CommonUtils;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A list row's download icon saves its page as <title>.html; the row then opens it offline. */
public class DownloadTest extends OnMain {
    @Test
    public void rowDownloadedThenOpenedOffline() throws Exception {
        MainActivity main = main(8);
        tap(main, R.id.main_down); // 孝 from the server
        ListView list = main.findViewById(R.id.main_list);
        File page = new File(CommonUtils.getDiskCacheDir(), "孝·字义.html");
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(null, nextStarted()); // nothing to open before the download
        list.getChildAt(0).findViewById(R.id.jiahao_xiazai).performClick();
        settle();
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("会意字"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertEquals("孝·字义", next.getStringExtra("title"));
        WebviewActivity offline = launch(WebviewActivity.class, next);
        WebView web = offline.findViewById(R.id.webview);
        assertEquals("file:" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        // a link clicked on the offline page (no url to rebuild it onto) is followed as it is
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///data/other.html");
        assertEquals("file:///data/other.html", shadowOf(web).getLastLoadedUrl());

        tap(main, R.id.main_up); // 水, built in: its rows have no url, so nothing is saved
        list.getChildAt(0).findViewById(R.id.jiahao_xiazai).performClick();
        settle();
        assertFalse(new File(CommonUtils.getDiskCacheDir(), "水·字义.html").exists());
    }
}
