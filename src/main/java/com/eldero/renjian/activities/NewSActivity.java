/*
 * Fetches one news item, chosen by KeyBean.NewID with the stored token when one exists, and shows
 * it either as a swipeable image gallery or in a WebView. onCreate sets up the title bar, the page
 * counter and a loading animation, then calls initData. The HTTP success callback parses the body
 * into NewDData. A non-null result list goes to showPager, and any other outcome passes the raw
 * body to showWeb. The activity's result list is shared with MyPagerAdapter and drives the
 * "page/total" counter. onResume applies the stored background colour.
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
import android.webkit.WebSettings;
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
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewSActivity extends Activity{
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.news_pager)
    ViewPager news_pager;
    @ViewInject(R.id.news_webview)
    WebView news_webview;
    @ViewInject(R.id.news_load)
    ImageView news_load;
    @ViewInject(R.id.news_ll)
    LinearLayout news_ll;
    @ViewInject(R.id.news_page)
    TextView news_page;
    /**
     * List of image addresses. A successful parse replaces it, and the page counter reads its
     * size.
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

        // The counter is 1-based, so selecting page index 2 of 5 shows "3/5".
        news_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                news_page.setText((i+1)+"/"+result.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The loading image stays visible until showPager, showWeb or onError hides it.
        Glide.with(this).load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(news_load);

        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<String, String>();

        String token = SharedpreUtil.getString(KeyBean.Token, "");

        // The token is sent only when one is stored. The id is always sent.
        if(!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }

        map.put("id", KeyBean.NewID);

        HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();

        httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("ssss",result);
                // A plain text check runs before JSON parsing. If the check fails, the parse
                // returns null, or the list is missing, the raw response body goes to showWeb.
                if(result.contains("code") && result.contains("result")) {
                    NewDData dData= JsonUtil.parseJsonToBean(result, NewDData.class);
                    if(dData != null) {
                        ArrayList<String> res = dData.result;
                        if(res != null) {
                            NewSActivity.this.result = res;
                            showPager();
                        } else {
                            showWeb(result);
                        }
                    } else {
                        showWeb(result);
                    }
                } else {
                    showWeb(result);
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.e("ssss",error);
                // On failure only the loading image is hidden and a toast is shown. Neither the
                // pager nor the WebView becomes visible.
                news_load.setVisibility(View.GONE);
                ToastUtil.showToast("网络连接失败");
            }
        });

        httpVolleyUtil.putAndGetData(HttpUrl.NewsD,map);
    }

    public void showPager() {
        news_pager.setVisibility(View.VISIBLE);
        news_page.setVisibility(View.VISIBLE);
        // The counter starts at the first page. An empty list shows "1/0" over a pager with no
        // pages.
        news_page.setText("1/"+result.size());

        news_load.setVisibility(View.GONE);
        news_webview.setVisibility(View.GONE);

        // The adapter receives the same list object as the activity, so getCount and the counter
        // agree.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(result);
        news_pager.setAdapter(myPagerAdapter);
    }

    public void showWeb(String url) {
        news_webview.setVisibility(View.VISIBLE);

        news_load.setVisibility(View.GONE);
        news_pager.setVisibility(View.GONE);
        news_page.setVisibility(View.GONE);

        WebSettings settings = news_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        news_webview.setWebViewClient(new WebViewClient(){

            // On a certificate error the page waits for the user's choice. "continue" calls
            // proceed and "cancel" calls cancel on the handler.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(NewSActivity.this);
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
        });

        // A body containing "<html><head>" is rendered as inline HTML with no base URL. Any other
        // string is passed to loadUrl as an address.
        if(url.contains("<html><head>")) {
            news_webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            news_webview.loadUrl(url);
        }
    }

    public class MyPagerAdapter extends PagerAdapter{
        /**
         * The empty default list is always replaced by the constructor argument.
         */
        ArrayList<String> result = new ArrayList<String>();
        public MyPagerAdapter(ArrayList<String> result){
            this.result= result;
        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == o;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it, which balances addView in
            // instantiateItem.
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new full-size ImageView is built for every page instantiated. Views are not
            // reused.
            ImageView photoView = new ImageView(NewSActivity.this);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));

            String s = result.get(position);

            // Glide loads the image address for this position, and empty_photo is shown if the
            // load fails.
            Glide.with(NewSActivity.this).load(s).error(R.mipmap.empty_photo).into(photoView);

            container.addView(photoView);
            return photoView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is a colour resource id. Applying it on every resume shows a change
        // made elsewhere when the user returns.
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        news_ll.setBackgroundResource(color);
    }
}
