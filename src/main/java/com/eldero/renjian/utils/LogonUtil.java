/*
 * Signs the device up by posting a map to HttpUrl.SignUp through HttpVolleyUtil, with the simiccid
 * entry carrying a per-install identifier. That identifier is read from SharedpreUtil, or
 * generated and saved on first use, so repeat calls send the same value. When the reply's code is
 * 1, the returned phone, token and user id are stored and the login flag is set. Any non-empty
 * server msg is toasted, and errors toast a connection failure. Both callbacks close the shared
 * PopupUtil popup, so a loading popup shown before the call is removed.
 */
package com.eldero.renjian.utils;

import android.content.Context;
import com.eldero.renjian.beans.HttpUrl;
import android.text.TextUtils;

import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.LoginData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          登录页面的工具类
 */
public class LogonUtil {

    //注册
    public static void logonAct(Context context, String phone, int code){

        //注册 前 获取 uuid，没有则生成并保存
        String uuid = SharedpreUtil.getString("reg_UUID_forapp", "");
        if(uuid=="" || uuid.equals("") || uuid==null){
            // A random UUID string is 36 characters, and removing its four hyphens leaves 32 hex
            // digits. These are saved so later sign-ups reuse them.
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-", "");
            SharedpreUtil.putString("reg_UUID_forapp",uuid);
        }

        Map<String, String> map = new HashMap<>();

        map.put("user_login","");
        map.put("vercode","123321");
        map.put("simiccid",uuid);

        HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
        httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String result) {

                PopupUtil.closePopup();

                LogUtil.e("ssss",result);

                try {

                    // A reply that is not valid JSON lands in the catch below, where it is
                    // reported as a connection failure and nothing is stored.
                    JSONObject object = new JSONObject(result);

                    int code = object.optInt("code");
                    if(code==1){
                        //登录成功
                        LoginData data = JsonUtil.parseJsonToBean(result, LoginData.class);
                        if(data!=null){
                            LoginData.LoginBean bean = data.result;

                            //将服务器给出的手机号码存入 sp
                            SharedpreUtil.putString(KeyBean.Phone,bean.user_login);

                            //设置登录状态
                            SharedpreUtil.putBoolean(KeyBean.Login,true);

                            //保存 Token
                            SharedpreUtil.putString(KeyBean.Token,bean.token);

                            //保存 user_id
                            SharedpreUtil.putString(KeyBean.Id,bean.user_id);
                        }
                    }

                    // The message is shown whatever the code was, so a reply that is not a success
                    // still reaches the user.
                    String msg = object.optString("msg");
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(msg);
                    }


                } catch (JSONException e) {
                    ToastUtil.showToast("网络连接失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                PopupUtil.closePopup();
                ToastUtil.showToast("网络连接失败");
                LogUtil.e("ssss",errorMsg);
            }
        });
        httpVolleyUtil.putAndGetData(HttpUrl.SignUp,map);
    }


}
