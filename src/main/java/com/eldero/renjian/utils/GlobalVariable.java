/*
 * Keeps process-wide payment state, namely the current order and a flag telling whether a fee has
 * been paid. sendWeiXinFeeFinish reads the stored token. If the token is present, it posts the
 * order's fields to the fee-finish address through HttpVolleyUtil and shows the server's msg as a
 * toast when the reply comes. It then clears orderInfo, so orderInfo has to be set again before
 * each call.
 */
package com.eldero.renjian.utils;

import android.text.TextUtils;
import com.eldero.renjian.beans.HttpUrl;

import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.OrderBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局变量
 */
public class GlobalVariable {
    public static OrderBaseInfo orderInfo;
    /**
     * Defaults to 0, which equals HAD_FEE_NO, so isHadFee is false until setHadFee runs.
     */
    static int HasJiaoFei;
    private static int HAD_FEE = 1;
    private static int HAD_FEE_NO = 0;

    /**
     * 设置为  已经交费
     */
    public static void setHadFee() {
        HasJiaoFei = HAD_FEE;
    }

    /**
     * 是否交过费了
     *
     * @return 是true
     */
    public static boolean isHadFee() {
        return HasJiaoFei == HAD_FEE ? true : false;
    }

    /**
     *
     * 交费完成后的  返回
     * 发送数据到服务器
     */
    public static boolean sendWeiXinFeeFinish() {

        final String token = SharedpreUtil.getString(KeyBean.Token, "");
        // An empty stored token stops the method before any request is built, and false tells the
        // caller nothing was sent.
        if (token.equals("")) {
            return false;
        }

        HttpVolleyUtil hvu = new HttpVolleyUtil();
        // HttpVolleyUtil delivers these callbacks on the UI thread, so showing a toast here needs
        // no thread switch.
        hvu.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {

            @Override
            public void onSuccess(String response) {
                LogUtil.i("ssss", "sendWeiXinFeeFinish:" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);

                    jsonObj.optInt("code");
                    String msg = jsonObj.optString("msg");

                    // Only a non-empty msg is shown, so a reply without msg stays silent apart
                    // from the log.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg, 20);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.e("ssss", error);
            }


        });

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // orderInfo must be non-null at this point; its fields are turned into strings and stored
        // in the map when the call is made.
        map.put("postPhone", orderInfo.postPhone);
        map.put("orderCode", orderInfo.orderCode);
        map.put("orderId", "" + orderInfo.orderId);
        map.put("dots", "" + orderInfo.dots);
        hvu.putAndGetData(HttpUrl.feeFinish, map);
        // Clearing happens right after the request is queued; the map already holds the values, so
        // the request still carries them. The true return means only that the request was started,
        // not that the server accepted it.
        orderInfo = null;

        return true;
    }
}
