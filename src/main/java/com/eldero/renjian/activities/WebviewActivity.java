/*
 * Loads the url passed in the intent, or, when none is given, a cached html file named after the
 * title, into a WebView with JavaScript enabled. Link taps are handled in
 * shouldOverrideUrlLoading. Links carrying the "g=App&m=" marker load unchanged. Other links have
 * their last path segment added to the starting url as the value of the parameter named by cxt.
 * SSL errors are put to the user in a dialog, and the title extra is shown in the title bar.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.CommonUtils;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class WebviewActivity extends Activity {
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.web_ll)
    LinearLayout web_ll;
    private WebView webview;
    private String title;
    private String url;
    /**
     * Replaced in onCreate by the "cxt" extra, which is null when the intent carries none.
     */
    private String cxt = "WenHuaID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        cxt = getIntent().getStringExtra("cxt");
        titlebar_right.setVisibility(View.INVISIBLE);
        titlebar_left.setVisibility(View.VISIBLE);
        titlebar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The handler's proceed or cancel is called only when the user picks a dialog button.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
                builder.setMessage("SSL Certificate error");
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            // Relative links are rebuilt onto the original url as the cxt parameter; a page opened
            // offline (title only, no url) follows its links as they are
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlt) {
                String action = "g=App&m=";
                // Rewriting needs a starting url, so a page loaded from the cache file leaves its
                // links unchanged.
                if (!urlt.contains(action) && url != null) {
                    if (urlt.contains("/")) {
                        urlt = urlt.substring(urlt.lastIndexOf("/") + 1);
                    }
                    String ourl = url;
                    if (ourl.contains(cxt + "=")) {
                        int start = ourl.indexOf(cxt + "=");
                        int end = ourl.indexOf('&', start + 1);
                        if (end == -1) {
                            ourl = ourl.substring(0, start);
                        } else {
                            ourl = ourl.substring(0, start) + ourl.substring(end + 1);
                        }
                    }
                    if (ourl.endsWith("&")) {
                        ourl = ourl.substring(0, ourl.length() - 1);
                    }
                    if (urlt.contains(cxt + "=")) {
                        urlt = ourl + "&" + urlt;
                    } else {
                        urlt = ourl + "&" + cxt + "=" + urlt;
                    }
                }
                // Returning true stops the WebView's own navigation, so only this loadUrl, with
                // the possibly rewritten url, takes effect.
                view.loadUrl(urlt);
                return true;
            }
        });
        // With no url, the page is read from "<title>.html" in the disk cache directory.
        if (TextUtils.isEmpty(url)) {
            File cacheDir = new File(CommonUtils.getDiskCacheDir(), title
                    + ".html");
            LogUtil.e("ssss", cacheDir.getAbsolutePath());
            webview.loadUrl("file:" + cacheDir.getAbsolutePath());
        } else {
            webview.loadUrl(url);
        }
        // The title extra is shown as the left title text, which also closes the screen.
        titlebar_left.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        // Reapplied on every resume so a colour saved elsewhere shows on return.
        web_ll.setBackgroundResource(color);
    }
}
