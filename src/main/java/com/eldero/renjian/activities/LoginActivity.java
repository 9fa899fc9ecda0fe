/*
 * Drives phone-number login by SMS verification code. Tapping the code button starts a 60-second
 * countdown on a background thread and requests a code from HttpUrl.GetCode; any code the server
 * returns is filled into the code field. Submitting sends the phone, the code and the SIM ICCID to
 * HttpUrl.SignUp. A successful reply saves the login flag, token and user id to shared preferences
 * and finishes with result 301. The isRegister field is shared by the click handler, submit() and
 * the countdown thread to stop a second countdown and to block submitting before any code was
 * requested.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import com.eldero.renjian.beans.HttpUrl;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.application.RenJianApplication;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.LoginData;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.JsonUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.PopupUtil;
import com.eldero.renjian.utils.SIMNumberUtilNew;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.login_phone)
    EditText login_phone;
    @ViewInject(R.id.login_getcode)
    TextView login_getcode;
    @ViewInject(R.id.login_guanbi)
    ImageView login_guanbi;
    @ViewInject(R.id.login_code)
    EditText login_code;
    @ViewInject(R.id.login_submit)
    TextView login_submit;
    @ViewInject(R.id.login_ll)
    LinearLayout login_ll;
    /**
     * States move 0 to 2 on the first code request, 2 to 1 when the countdown ends, and 1 back to
     * 2 on the next request; nothing returns it to 0.
     */
    private int isRegister =0;//0: 第一次进入 1：待获取验证码2：倒计时中
    private boolean isScroll = false;
    private EditText edittext = login_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must follow setContentView so the @ViewInject fields are found in the inflated
        // layout; before this call they are null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        login_ll.setOnClickListener(this);
        login_getcode.setOnClickListener(this);
        login_submit.setOnClickListener(this);
        login_guanbi.setOnClickListener(this);
        // The button color comes from preferences under KeyBean.Color and falls back to
        // R.color.c1; the countdown restores the same value when it ends.
        int aColor = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        login_getcode.setBackgroundResource(aColor);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click; login_ll has no case below, so hiding the
        // keyboard is all a tap on it does.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(login_submit.getWindowToken(), 0);
        switch (v.getId()){
            case R.id.login_guanbi:
                finish();
                break;
            case R.id.login_submit:
                submit();
                break;
            case R.id.login_getcode:
                String phone = login_phone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                // In state 2 a countdown is running, so the tap does nothing and no second request
                // or timer starts.
                if(isRegister==0 || isRegister==1){
                    // startTask sets state 2 on the UI thread before the request is sent, so a
                    // quick second tap already sees state 2.
                    startTask();
                    getCode(phone);
                }
                break;
        }
    }

    public void submit() {
        final String phone = login_phone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast("请输入手机号");
            return;
        }
        String code = login_code.getText().toString();
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // State 0 means no code was ever requested on this screen; states 1 and 2 both allow
        // submitting.
        if(isRegister==0){
            ToastUtil.showToast("请获取验证码");
            return;
        }
        String simID = SIMNumberUtilNew.getSimIccId(LoginActivity.this);
        PopupUtil.showLoading(login_submit);
        Map<String,  String> map = new HashMap<>();
        map.put("user_login", phone);
        map.put("vercode", code);
        map.put("simiccid", simID);
        HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
        httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String jsonStr) {
                PopupUtil.closePopup();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    // optInt gives 0 when "code" is missing, so only an explicit 1 counts as
                    // success.
                    int code1 = jsonObject.optInt("code");
                    if(code1==1){
                        //成功
                        SharedpreUtil.putString(KeyBean.Phone, phone);
                        LoginData loginData = JsonUtil.parseJsonToBean(jsonStr, LoginData.class);
                        if(loginData!=null){
                            LoginData.LoginBean result = loginData.result;
                            // The login flag, token and user id are written only when the reply
                            // parses into LoginData; the phone number above is saved even if
                            // parsing gives null.
                            SharedpreUtil.putBoolean(KeyBean.Login, true);
                            SharedpreUtil.putString(KeyBean.Token, result.token);
                            SharedpreUtil.putString(KeyBean.Id, result.user_id);
                            // The caller receives 301 as the result code when login succeeds.
                            setResult(301);
                            finish();
                        }
                    }
                    // The server message is shown on success and failure alike, even when finish()
                    // has already been called.
                    String msg = jsonObject.optString("msg");
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is reported to the user the same way as a
                    // network error.
                    ToastUtil.showToast("网络连接失败");
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
                PopupUtil.closePopup();
                ToastUtil.showToast("网络连接失败");
                LogUtil.e("ssss", error);
            }
        });
        httpVolleyUtil.putAndGetData(HttpUrl.SignUp, map);
    }
    public void getCode(String phone) {
        Map<String,  String> map = new HashMap<>();
        map.put("user_login", phone);
        HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
        httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String jsonStr) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.optInt("code");
                    // With code 1, a non-empty "result" is treated as the verification code and
                    // filled in, so the user need not type it.
                    if(code==1){
                        String result = jsonObject.optString("result");
                        if(!TextUtils.isEmpty(result)){
                            login_code.setText(result);
                        }
                    }
                    String msg = jsonObject.optString("msg");
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
                PopupUtil.closePopup();
                ToastUtil.showToast("网络连接失败");
                LogUtil.e("ssss", error);
            }
        });
        httpVolleyUtil.putAndGetData(HttpUrl.GetCode, map);
    }

    private void startTask() {
        isRegister = 2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RenJianApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The button is pinned to its current measured size so the shorter
                        // countdown text cannot shrink it.
                        int newWidth = login_getcode.getMeasuredWidth();
                        int measuredHeight = login_getcode.getMeasuredHeight();
                        login_getcode.setLayoutParams(new LinearLayout.LayoutParams(newWidth, measuredHeight));
                        login_getcode.setBackgroundResource(R.color.main_grad);
                    }
                });
                // Counts 60 down to 1, posting "60S" first and "1S" last, about one second apart;
                // it stops early once the activity is finishing.
                for (int i = 60; i > 0 && !isFinishing(); i--) {
                    final int temp = i;
                    RenJianApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            login_getcode.setText(temp+"S");
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Written from the worker thread; setting 1 rather than 0 keeps submit() allowed
                // after the countdown ends.
                isRegister = 1;
                RenJianApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        login_getcode.setText("获取验证码");
                        // Restores the preference color with the same R.color.c1 fallback that
                        // initView uses.
                        int aColor = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
                        login_getcode.setBackgroundResource(aColor);
                    }
                });
            }
        }).start();
    }
}
