// Stand-in for Alipay SDK's PayTask. No payment service is reached: pay() answers in Alipay's
// result format with resultStatus 4000 (not paid), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={no payment service};result={}";
    }
}
