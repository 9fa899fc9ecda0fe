/*
 * Shows a list of purchasable point packages fetched from the server and opens the payment screen
 * for the one tapped. initList requests HttpUrl.GouMaiL. On a code 1 reply the parsed result list
 * replaces the field that MyBaseAdatper reads; if that reply has no parsable result, a single
 * built-in entry is shown instead. On code 403 the server's message is toasted. Each row's buy
 * button sends a user who isn't logged in to the login flow instead of PaypActivity.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import com.eldero.renjian.beans.HttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.GouMaiBean;
import com.eldero.renjian.beans.GouMaiData;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.JsonUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 购买 点卡
 */
public class GouMaiActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;

    @ViewInject(R.id.goumai_ll)
    LinearLayout goumai_ll;
    @ViewInject(R.id.goumai_listview)
    ListView goumai_listview;

    /**
     * Backing data for MyBaseAdatper. The adapter reads this field on every call, so reassigning
     * it before notifyDataSetChanged is enough to show new data.
     */
    private ArrayList<GouMaiBean> list = new ArrayList<GouMaiBean>();
    private MyBaseAdatper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goumai);
        ViewUtils.inject(this);
        initView();
        // initView must run first, because the response handlers call adapter.notifyDataSetChanged
        // and the adapter is created there.
        initList();
    }

    private void initView() {
        titlebar_left.setText("赞助");
        titlebar_left.setOnClickListener(this);
        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);

        adapter = new MyBaseAdatper();
        goumai_listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        goumai_ll.setBackgroundResource(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
        }
    }

    private void initList() {
        HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
        httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("ssss", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when code is missing, so such a reply matches neither branch
                    // and changes nothing; codes other than 1 and 403 are likewise ignored.
                    if (jsonObject.optInt("code") == 1) {
                        GouMaiData obj = JsonUtil.parseJsonToBean(result, GouMaiData.class);
                        if (obj == null || obj.result == null) {
                            showFalse();
                        } else {
                            // The old list object is emptied, then the field is pointed at the
                            // parsed list.
                            list.clear();
                            list = obj.result;
                            adapter.notifyDataSetChanged();
                        }
                    } else if (jsonObject.optInt("code") == 403) {
                        String msg = jsonObject.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Network errors are only logged, so the list stays empty and no row appears.
                LogUtil.e("ssss", error);
            }
        });
        String url = HttpUrl.GouMaiL;
        httpVolleyUtil.getDataFromHttp(url);
    }

    /**
     * Used when a code 1 reply has no parsable result. It appends one fixed package with id 1 to
     * whatever the list holds and refreshes the view.
     */
    protected void showFalse() {
        GouMaiBean b = new GouMaiBean();
        b.id = "1";
        b.post_name = "100点";
        b.post_price = "1";
        list.add(b);
        adapter.notifyDataSetChanged();
    }

    public class MyBaseAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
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
            // A fresh row is inflated for every position without reusing convertView, and its
            // three TextViews are looked up from that new view.
            View childView = View.inflate(GouMaiActivity.this, R.layout.item_list_goumai, null);
            TextView goumai_name = (TextView) childView.findViewById(R.id.goumai_name);
            TextView goumai_money = (TextView) childView.findViewById(R.id.goumai_money);
            TextView goumai_mai = (TextView) childView.findViewById(R.id.goumai_mai);
            // final so the click listener below can capture the row's package and pass its id on.
            final GouMaiBean bean = list.get(position);
            goumai_name.setText(bean.post_name);
            goumai_money.setText("￥" + bean.post_price);
            goumai_mai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When not logged in, control goes to LogonUtil.logonAct with the tag
                    // GouMaiAct and request code 301, and the payment screen is skipped; otherwise
                    // only the package id is passed to PaypActivity.
                    if (!SharedpreUtil.getBoolean(KeyBean.Login, false)) {
                        LogonUtil.logonAct(GouMaiActivity.this, "GouMaiAct", 301);
                        return;
                    }
                    Intent intent = new Intent(GouMaiActivity.this, PaypActivity.class);
                    intent.putExtra("id", bean.id);
                    startActivity(intent);
                }
            });
            return childView;
        }

    }
}
