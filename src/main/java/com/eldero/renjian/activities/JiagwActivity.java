/*
 * Displays a set of image pages in a ViewPager with a "current/total" counter, under a title taken
 * from KeyBean.NewTitle. onCreate shows an animated loading image, then initData2 splits
 * KeyBean.jiagwUrl on semicolons into asset or server URLs, and showPager swaps the loader for the
 * pager. initData instead posts KeyBean.NewID, plus the stored token when present, to
 * HttpUrl.NewsD. It shows the returned image list in the pager or hands the response body to
 * showWeb. showPager and showWeb each make their own views visible and hide the others, so only
 * one of the pager and the web view shows at a time.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import com.eldero.renjian.beans.HttpUrl;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.NewDData;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.JsonUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 甲骨文内容
 */
public class JiagwActivity extends Activity {
    static String LogTag = "JiaguwenAct";
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;

    @ViewInject(R.id.news_webview)
    WebView news_webview;
    @ViewInject(R.id.news_load)
    ImageView news_load;
    @ViewInject(R.id.news_page)
    TextView news_page;
    @ViewInject(R.id.news_pager)
    ViewPager news_pager;

    @ViewInject(R.id.news_ll)
    LinearLayout news_ll;

    /**
     * Image URLs shown by the pager. initData2 appends to this list and initData replaces it with
     * the fetched list; its size is the denominator of the page counter.
     */
    private ArrayList<String> result = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ViewUtils.inject(this);
        titlebar_left.setText(KeyBean.NewTitle);
        titlebar_right.setVisibility(View.INVISIBLE);
        titlebar_left.setVisibility(View.VISIBLE);
        titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        news_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at zero, so +1 gives a counter starting at one; e.g.
                // the third of five pages reads 3/5.
                news_page.setText(position + 1 + "/" + result.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The animated loading image stays visible until showPager or showWeb hides it.
        Glide.with(this).load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(news_load);
        initData2();
    }

    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        String token = SharedpreUtil.getString(KeyBean.Token, "");
        // The token is sent only when one is stored; the id is always sent.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("id", KeyBean.NewID);
        HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
        httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("ssss", result);
                // A body lacking either word is treated as HTML or a URL rather than JSON, and so
                // is one that has both words but yields no result list.
                if (result.contains("code") && result.contains("result")) {
                    NewDData obj = JsonUtil.parseJsonToBean(result, NewDData.class);
                    if (obj == null || obj.result == null) {
                        showWeb(result);
                    } else {
                        // The fetched list replaces the activity's field, so showPager and the
                        // page counter use it.
                        JiagwActivity.this.result = obj.result;
                        showPager();
                    }
                } else {
                    showWeb(result);
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.e("ssss", error);
            }
        });
        httpVolleyUtil.putAndGetData(HttpUrl.NewsD, map);
    }

    private void initData2() {
        if (KeyBean.LoaclJiaGW == 2) {
            String[] arr = KeyBean.jiagwUrl.split(";");
            for (String s : arr) {
                result.add("file:///android_asset/jiaguwen/" + s.trim());
            }
        } else {
            String[] arr = KeyBean.jiagwUrl.split(";");
            for (String s : arr) {
                LogUtil.i(LogTag, HttpUrl.BaseIp + "data/upload/jiaguwen/" + s.trim());
                result.add(HttpUrl.BaseIp + "data/upload/jiaguwen/" + s.trim());
            }
        }
        showPager();
    }

    public void showPager() {
        news_pager.setVisibility(View.VISIBLE);
        news_page.setVisibility(View.VISIBLE);
        // The counter is set for the first page here; onPageSelected rewrites it as the user
        // swipes.
        news_page.setText("1/" + result.size());
        news_load.setVisibility(View.GONE);
        news_webview.setVisibility(View.GONE);
        // A new adapter is built on every call, wrapping the current result list, so a later call
        // replaces the pages shown earlier.
        MyPagerAdapter adapter = new MyPagerAdapter(result);
        news_pager.setAdapter(adapter);
    }

    public void showWeb(String result) {
        news_webview.setVisibility(View.VISIBLE);
        news_load.setVisibility(View.GONE);
        news_pager.setVisibility(View.GONE);
        news_page.setVisibility(View.GONE);
        news_webview.getSettings().setJavaScriptEnabled(true);
        news_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiagwActivity.this);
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
                builder.create().show();
            }
        });
        // A body containing an html/head opening tag is rendered inline as UTF-8 HTML; anything
        // else is treated as a URL to load.
        if (result.contains("<html><head>")) {
            news_webview.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
        } else {
            news_webview.loadUrl(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        news_ll.setBackgroundResource(color);
    }

    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the list passed in, which is the activity's result object at the time the adapter
         * is built.
         */
        ArrayList<String> result = new ArrayList<String>();

        public MyPagerAdapter(ArrayList<String> result) {
            this.result = result;
        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the ImageView itself, as returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a full-size ImageView that Glide fills from the URL, falling back to
            // empty_photo when loading fails; destroyItem later removes this same view from the
            // container.
            ImageView iv = new ImageView(JiagwActivity.this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String url = result.get(position);
            LogUtil.i(LogTag, "instantiateItem: " + url);
            Glide.with(JiagwActivity.this).load(url).error(R.mipmap.empty_photo).into(iv);
            container.addView(iv);
            return iv;
        }
    }
}
