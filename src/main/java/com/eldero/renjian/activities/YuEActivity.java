/*
 * Shows the user's points and user id fetched from HttpUrl.Point with the stored token. With no
 * token a toast is shown and no request is made. On a reply with code 1 the result and userid
 * fields fill the two text views; on code 403 the server's msg, if any, is shown as a toast. Other
 * codes and unparsable replies leave the placeholder text as it is. onResume reapplies the stored
 * background colour.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import com.eldero.renjian.beans.HttpUrl;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额
 */
public class YuEActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.yue_ll)
    LinearLayout yue_ll;
    @ViewInject(R.id.yue)
    TextView yue;
    @ViewInject(R.id.zh_id)
    TextView zhid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue);
        ViewUtils.inject(this);
        // initView sets the placeholder text before initData starts the request whose reply
        // replaces it.
        initView();
        initData();
    }

    private void initData() {
        // An empty token is treated as logged out: a toast is shown and no request is sent.
        final String token = SharedpreUtil.getString(KeyBean.Token, "");
        if (TextUtils.isEmpty(token)) {
            ToastUtil.showToast("当前登录状态异常，请重新登陆");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
        httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("ssss", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt returns 0 when "code" is absent, so such a reply matches neither
                    // branch and nothing changes.
                    if (obj.optInt("code") == 1) {
                        String resultcode = obj.optString("result");
                        String userid = obj.optString("userid");
                        // An empty or absent result is shown as zero points.
                        if (TextUtils.isEmpty(resultcode)) {
                            yue.setText("点数:0");
                        } else {
                            yue.setText("点数:" + resultcode);
                        }
                        if (TextUtils.isEmpty(userid)) {
                            zhid.setText("");
                        } else {
                            zhid.setText(userid);
                        }
                    } else if (obj.optInt("code") == 403) {
                        String msg = obj.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable replies are only logged; the views keep their placeholder text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Errors are only logged; the placeholder text stays.
                LogUtil.e("ssss", error);
            }
        });
        httpVolleyUtil.putAndGetData(HttpUrl.Point, params);
    }

    /**
     * @Description 初始化view
     */
    private void initView() {
        titlebar_left.setText("账户");
        titlebar_left.setOnClickListener(this);
        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);
        // Placeholder shown until a successful reply replaces it.
        yue.setText("￥0");

    }

    @Override
    protected void onResume() {
        super.onResume();
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        // A stored colour resource id, defaulting to R.color.c1.
        yue_ll.setBackgroundResource(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;

            default:
                break;
        }
    }
}
