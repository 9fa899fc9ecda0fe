/*
 * Shows a version-check screen that asks the server, on button press, whether a newer app version
 * exists. checkVer limits requests with a per-day press counter and a cached "already latest"
 * flag, both kept in SharedpreUtil. It then reads the installed version name into verLoc and calls
 * getVersionFromServ, which sends the stored token. The response callback compares the server
 * version with verLoc through compareVersion. Once the day's limit is reached, the static qs holds
 * the last update message that is shown. onResume applies the stored background color.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import com.eldero.renjian.beans.HttpUrl;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BanBenActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.banben_ll)
    LinearLayout banben_ll;
    @ViewInject(R.id.banben_btn_1)
    TextView banben_btn;
    /**
     * Installed version name, set in checkVer just before the request; the response callback
     * compares the server version against it.
     */
    private String verLoc = "";
    private String info="";
    private String logTag = "Banben";
    /**
     * Static, so the update message survives closing and reopening this screen within the same
     * process; it stays empty until a response reports a newer version.
     */
    private static String qs = "";
    /**
     * Preference key names: needup holds 1 when the last server check found no newer version, and
     * curnt counts the checks made on the current day.
     */
    String needup = "banben_needUp";
    String curnt = "cur_bban_cnt";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banben);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        titlebar_left.setText("更新版本");
        titlebar_left.setOnClickListener(this);

        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);

        banben_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is a color resource id, defaulting to c1; reading it in onResume lets a
        // change made on the color screen show on return.
        int color=SharedpreUtil.getInt(KeyBean.Color,R.color.c1);
        banben_ll.setBackgroundResource(color);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.banben_btn_1:
                checkVer();
                break;
        }
    }

    //<editor-fold desc="1.取得版本">
    private void checkVer() {
        Log.i(logTag, " from serv ...");
        // The default 0 never equals a DAY_OF_YEAR value, which starts at 1, so the first check
        // ever takes the else branch and starts a new day.
        int day1 = SharedpreUtil.getInt("req_ban_day",0);
        int cur_day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Log.i(logTag, "checkVer "+day1+", curDay:"+cur_day);
        if(cur_day==day1) {
            // Trace for one day: the first press resets the counter to 1 and requests; the second
            // and third presses raise it to 2 and 3 and request unless needup is 1; the fourth
            // press sees 3 and only shows a toast.
            int ban2 = SharedpreUtil.getInt(curnt, 1) ;
            if( ban2==3){
                if(!qs.equals("")) {
                    Toast.makeText(BanBenActivity.this, qs, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(BanBenActivity.this, ".....", Toast.LENGTH_SHORT).show();
                }
                return;
            }else{
                ban2++;
                SharedpreUtil.putInt(curnt, ban2);
                // A cached "latest" result skips the network call for the remaining presses that
                // day.
                int isLatest = SharedpreUtil.getInt(needup, 0);
                if (isLatest == 1) {
                    Toast.makeText(BanBenActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }else{
            SharedpreUtil.putInt("req_ban_day", cur_day);
            SharedpreUtil.putInt(curnt,1);
        }
        // Cleared before each request so that only a fresh successful response can set it again.
        SharedpreUtil.putInt(needup, 0);
        try {
            verLoc= getVersionName(BanBenActivity.this);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the constant in KeyBean when the package lookup fails.
            verLoc = KeyBean.APPVersion;
            e.printStackTrace();
        }
        getVersionFromServ();
    }

    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
        return packageInfo.versionName;
    }

    public void getVersionFromServ(){
        Log.i(logTag, " from serv ...");
        String mToken = SharedpreUtil.getString(KeyBean.Token, "");
        // Without a stored token no request is sent and the user is told to log in again.
        if (TextUtils.isEmpty(mToken)) {
            ToastUtil.showToast("当前登录状态异常，请重新登陆");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mToken);

        HttpVolleyUtil util = new HttpVolleyUtil();
        util.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("ssss", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Code 1 carries version and verinfo, and 403 carries an optional msg; any
                    // other code produces no message.
                    int code = object.optInt("code");
                    if (code == 1) {
                        String version = object.optString("version");
                        String verinfo = object.optString("verinfo");
                        info = verinfo;
                        Log.i(logTag, version + " , " + verinfo);
                        // Only a strictly older local version (-1) counts as an update; an equal
                        // or newer one sets needup so later presses today skip the server.
                        if(compareVersion(verLoc,version)==-1){
                            qs = "在二维码里面扫描二维码即可实现下载最新版本! \n"+info;
                            Toast.makeText(BanBenActivity.this, qs, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(BanBenActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                            SharedpreUtil.putInt(needup, 1);
                        }
                    } else if (code == 403) {
                        String msg = object.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(logTag, "-----------" + e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.e("ssss", error);
                Log.i(logTag, error);
            }
        });
        Log.i(logTag, " start ... GetVerInfo");
        util.putAndGetData(HttpUrl.GetVerInfo, map);
    }
//    </editor-fold>

    //<editor-fold desc="2. 比较版本号">
    //将版本号转换成整数比较，返回比较的结果
    public int compareVersion(String a, String b) {
        // Identical strings return 0 before any parsing.
        if (a.equals(b)) {
            return 0;
        }
        String[] va = a.split("\\.");
        String[] vb = b.split("\\.");
        int idx = 0, minLen = Math.min(va.length, vb.length);
        int diff = 0;
        // The condition assigns diff, so the loop stops either at the first differing segment with
        // diff nonzero or at the end of the shorter array with diff 0.
        while (idx < minLen
                && (diff = Integer.parseInt(va[idx]) - Integer.parseInt(vb[idx])) == 0) {
            ++idx;
        }
        // 如果已经分出大小，则直接返回，如果未分出大小，则再检查剩余的位数
        if (diff == 0) {
            for (int i = idx; i < va.length; i++) {
                if (Integer.parseInt(va[i]) > 0)
                    return 1;
            }
            for (int j = idx; j < vb.length; j++) {
                if( Integer.parseInt(vb[j])>0)
                    return -1;
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
    //</editor-fold>
}
