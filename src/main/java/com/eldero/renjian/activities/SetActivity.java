/*
 * Shows a three-column grid of fourteen tiles and opens a screen for the tapped tile. Each tile is
 * built from the label and icon at the same index of two parallel arrays. Several tiles open
 * WebviewActivity with a title, a cxt parameter name and a url that carries the stored token. The
 * right title-bar button is shown only while the stored Login flag is true; after a confirmation
 * popup it clears Login and Token, sets result 301 and finishes. onResume re-reads the stored
 * background colour and login state each time the screen comes to the front.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import com.eldero.renjian.beans.HttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.HomeBean;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.PopupUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 设置
 */
public class SetActivity extends Activity implements View.OnClickListener {
    /**
     * Square tile size computed in onCreate: one third of the screen width after taking off 4
     * pixels.
     */
    private LinearLayout.LayoutParams params1;
    @ViewInject(R.id.set_grid)
    GridView set_grid;
    @ViewInject(R.id.set_ll)
    LinearLayout set_ll;
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    /**
     * Read once when the activity is constructed; onItemClick reads it again before building any
     * url, so a login made after creation is still picked up.
     */
    String token = SharedpreUtil.getString(KeyBean.Token, "");

    /**
     * grids and images are parallel arrays, and a tile's position is also the case number in
     * onItemClick. Adding, removing or reordering an entry here must be matched in images and in
     * that switch. initHomeList indexes images by the length of grids, so a shorter images array
     * would throw ArrayIndexOutOfBoundsException.
     */
    private String[] grids = {"背景色", "字体颜色", "内容", "喜爱", "热度", "印章", "文字非常识", "甲骨文",
            "文化自信", "账户", "赞助", "二维码", "说明", "更新版本"};
    private int[] images = {R.mipmap.beijing, R.mipmap.ziti_yanse2,
            R.mipmap.neirong, R.mipmap.favo, R.mipmap.reci, R.mipmap.yinzhang,
            R.mipmap.ziinfo_nocomm, R.mipmap.jiaguwen_shiyi,
            R.mipmap.wenhuazixin, R.mipmap.yue, R.mipmap.goumai,
            R.mipmap.erweima, R.mipmap.shuoming, R.mipmap.banben};

    /**
     * Filled once by initHomeList; the adapter reads its size and entries.
     */
    private ArrayList<HomeBean> homeList = new ArrayList<HomeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Must follow setContentView, because the annotated fields are looked up in the inflated
        // layout and stay null until this call.
        ViewUtils.inject(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // Integer division, e.g. a 1080-pixel-wide screen gives (1080 - 4) / 3 = 358 pixels per
        // side.
        int item_width = (widthPixels - 4) / 3;
        int item_height = item_width;
        params1 = new LinearLayout.LayoutParams(item_width, item_height);
        // homeList is filled before initView attaches the adapter that reads it.
        initHomeList();
        initView();
    }

    /**
     * @Description 初始化list
     */
    private void initHomeList() {
        for (int i = 0; i < grids.length; i++) {
            HomeBean homeBean = new HomeBean();
            homeBean.name = grids[i];
            homeBean.icon = images[i];
            homeList.add(homeBean);
        }
    }

    /**
     * @Description 初始化view
     */
    private void initView() {
        titlebar_left.setText("设置");
        titlebar_right.setText("退出登录");
        titlebar_right.setBackgroundResource(R.color.transparent);
        titlebar_left.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        // Three columns, matching the one-third width used for params1.
        set_grid.setNumColumns(3);
        MyBaseAdapter myBaseAdapter = new MyBaseAdapter();
        set_grid.setAdapter(myBaseAdapter);
        set_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = null;
                // Refreshed here so urls built below carry the current token, not the one read at
                // construction.
                token = SharedpreUtil.getString(KeyBean.Token, "");
                // Position equals the index in grids, e.g. position 4 is the fifth tile and opens
                // the web page built from HttpUrl.redu.
                switch (position) {
                    case 0:
                        intent = new Intent(SetActivity.this, BeiJingActivity.class);
                        break;
                    case 1:
                        intent = new Intent(SetActivity.this, ZitiyanseActivity.class);
                        break;
                    case 2:
                        intent = new Intent(SetActivity.this, NeiRongActivity.class);
                        break;
                    case 3:
                        intent = new Intent(SetActivity.this, FavoSetActivity.class);
                        break;
                    case 4:
                        // cxt names the query parameter WebviewActivity uses when it rebuilds
                        // relative links clicked inside the page.
                        intent = new Intent(SetActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "最近热词");
                        intent.putExtra("cxt", "reid");
                        // The token is joined with "&", so it is added as one more query parameter
                        // after those already in the base url.
                        intent.putExtra("url", HttpUrl.redu + "&token=" + token);
                        break;
                    case 5:
                        intent = new Intent(SetActivity.this, YinzhangActivityN.class);
                        break;
                    case 6:
                        intent = new Intent(SetActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "文字非常识");
                        intent.putExtra("cxt", "feichangid");
                        intent.putExtra("url", HttpUrl.feichang + "&token=" + token);
                        break;
                    case 7:
                        intent = new Intent(SetActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "甲骨文文化");
                        intent.putExtra("cxt", "jiaguwenid");
                        intent.putExtra("url", HttpUrl.jiaguwen + "&token=" + token);
                        break;
                    case 8:
                        intent = new Intent(SetActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "文化自信");
                        intent.putExtra("cxt", "wenhuazixinid");
                        intent.putExtra("url", HttpUrl.wenhuazixin + "&token=" + token);
                        break;
                    case 9:
                        // When logged out, the login screen is started with request code 301 and
                        // intent stays null, so nothing else is launched.
                        if (!SharedpreUtil.getBoolean(KeyBean.Login, false)) {
                            LogonUtil.logonAct(SetActivity.this, "SetAct", 301);
                        } else {
                            intent = new Intent(SetActivity.this,
                                    YuEActivity.class);
                        }
                        break;
                    case 10:
                        intent = new Intent(SetActivity.this,
                                GouMaiActivity.class);
                        break;
                    case 11:
                        intent = new Intent(SetActivity.this, ErWeiActivity.class);
                        break;
                    case 12:
                        intent = new Intent(SetActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "说明");
                        // No cxt extra is passed here, unlike the other web tiles.
                        intent.putExtra("url", HttpUrl.ShuoMing);
                        break;
                    case 13:
                        intent = new Intent(SetActivity.this, BanBenActivity.class);
                        break;
                }
                // intent is null for tile 9 while logged out and for any position outside 0–13.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is a colour resource id, defaulting to R.color.c1, and is passed
        // straight to setBackgroundResource.
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        set_ll.setBackgroundResource(color);
        // Checked on every resume, so the logout button appears after returning from a successful
        // login and disappears after a logout.
        if (!SharedpreUtil.getBoolean(KeyBean.Login, false)) {
            titlebar_right.setVisibility(View.GONE);
        } else {
            titlebar_right.setVisibility(View.VISIBLE);
        }
    }

    /*************************** adapter *****************************************/
    public class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Tile count comes from homeList, so it always matches the number of labels.
            return homeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates its own tile view and fills it from the homeList entry at
            // position.
            View inflate = View.inflate(SetActivity.this,
                    R.layout.item_grid_home, null);
            LinearLayout layout = (LinearLayout) inflate
                    .findViewById(R.id.home_grid_ll);
            layout.setBackgroundResource(R.color.main_white);
            ImageView imageView = (ImageView) inflate
                    .findViewById(R.id.home_grid_icon);
            TextView textView = (TextView) inflate
                    .findViewById(R.id.home_grid_text);

            HomeBean homeBean = homeList.get(position);
            imageView.setBackgroundResource(homeBean.icon);
            textView.setText(homeBean.name);
            return inflate;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.titlebar_right:
                // Reuses the popup_update layout; only its description text is replaced below.
                final View popupView = View.inflate(SetActivity.this, R.layout.popup_update, null);
                TextView update_des = (TextView) popupView.findViewById(R.id.update_des);
                TextView update_yes = (TextView) popupView.findViewById(R.id.update_yes);
                TextView update_no = (TextView) popupView.findViewById(R.id.update_no);
                update_des.setText("确定退出登录吗?");
                update_yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PopupUtil.closePopup();
                        // Logout clears the Login flag and empties Token; 301 is also the request
                        // code used for the login launched from tile 9.
                        SharedpreUtil.putBoolean(KeyBean.Login, false);
                        SharedpreUtil.putString(KeyBean.Token, "");
                        setResult(301);
                        finish();
                    }
                });
                update_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        PopupUtil.closePopup();
                    }
                });
                // The popup is shown relative to the logout button, centred.
                PopupUtil.showViewEvery(popupView, titlebar_right,
                        Gravity.CENTER, false);
                break;

            default:
                break;
        }
    }
}
